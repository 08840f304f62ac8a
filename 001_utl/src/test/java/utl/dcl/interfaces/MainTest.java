/*
 * Computes one indicator with Calculation before opening the calculation window. The window must
 * then list that indicator as calculated and list the other three as still to calculate. The
 * Calculate button is pressed once more than there are indicators left. At the end the left list
 * must be empty and the calculated list must hold all four.
 */
package utl.dcl.interfaces;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import utl.api.hop3x.FakeHophui;
import utl.dcl.gettingFacetProcessing.GettingFacetProcessing;
import utl.dcl.main.Calculation;
import utl.dcl.structure.EventHop3x;

/** The indicator calculation window on the shipped definitions. */
class MainTest {

	private static List<Object> items(Main main, String combo) throws Exception {
		// Reads the window's private combo box by reflection, since it is not exposed.
		java.lang.reflect.Field f = Main.class.getDeclaredField(combo);
		f.setAccessible(true);
		JComboBox<?> c = (JComboBox<?>) f.get(main);
		List<Object> l = new ArrayList<Object>();
		for (int i = 0; i < c.getItemCount(); i++)
			l.add(c.getItemAt(i));
		return l;
	}

	private static JButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof JButton && text.equals(((JButton) k).getText()))
				return (JButton) k;
			// Searches nested containers depth first, returning the first button whose text
			// matches, or null.
			if (k instanceof Container && button((Container) k, text) != null)
				return button((Container) k, text);
		}
		return null;
	}

	@Test
	void anIndicatorWithResultsIsListedAsCalculatedAndCalculateStopsWhenNoneIsLeft() throws Exception {
		FakeHophui.freshDatabase();
		GettingFacetProcessing gF = new GettingFacetProcessing();
		gF.getFormula("PEDALO-I-CompilationErrors");
		// Run before the window exists, so the window starts with one indicator that already has
		// results.
		Calculation.calculate(gF.getFormula(), "PEDALO-I-CompilationErrors", "indicator", new EventHop3x("t", "u", "s", "CM"));
		Main[] main = new Main[1];
		SwingUtilities.invokeAndWait(() -> main[0] = new Main());
		try {
			assertEquals(List.of("PEDALO-I-CompilationErrors"), items(main[0], "jComboBoxIn"));
			List<Object> left = items(main[0], "jComboBoxIndicator");
			assertEquals(3, left.size());
			assertFalse(left.contains("PEDALO-I-CompilationErrors"));
			JButton calculate = button(main[0].getContentPane(), "Calculate");
			// one press more than there are indicators left
			for (int i = 0; i <= left.size(); i++)
				SwingUtilities.invokeAndWait(calculate::doClick);
			assertEquals(List.of(), items(main[0], "jComboBoxIndicator"));
			assertEquals(4, items(main[0], "jComboBoxIn").size());
		} finally {
			SwingUtilities.invokeAndWait(main[0]::dispose);
		}
	}
}
