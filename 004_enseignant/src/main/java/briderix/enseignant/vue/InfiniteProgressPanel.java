package briderix.enseignant.vue;

import javax.swing.JComponent;

/**
 * Glass pane of the teacher window: an invisible layer over the whole window. The waits of the
 * window (attente, finAttente) only change the cursor, so nothing shows it.
 */
public class InfiniteProgressPanel extends JComponent {
}
