package utl.api.hop3x;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import briderix.commun.modele.Message;

/** The UTL server of one hophui on loopback, with the shipped definitions and config/IConfig.xml. */
class ListenHop3XTest {

	@BeforeAll
	static void start() throws Exception {
		FakeHophui.freshDatabase();
		ListenHop3X.main(new String[0]);
	}

	@Test
	void aCompilationBringsBackTheGeneralTheDatumAndTheQuestionIndicators() throws Exception {
		try (FakeHophui hophui = new FakeHophui()) {
			// not a track: left out
			hophui.send(Message.getMessageAuSecours("Ann", "TP1"));
			hophui.send(FakeHophui.event("TP1", "Ann", 1700000001000L, "SQ", "NQ", "1"));
			hophui.send(FakeHophui.event("TP1", "Ann", 1700000002000L, "SQ", "NQ", "2"));
			hophui.send(FakeHophui.event("TP1", "Ann", 1700000003000L, "CM", "S", "Point.java:3: error: ';' expected"));
			// AP is in no UTL description: neither stored nor asked for
			hophui.send(FakeHophui.event("TP1", "Ann", 1700000004000L, "AP", "P", "TP1"));
			hophui.answer(3);

			List<String> types = new ArrayList<String>();
			for (ResultMessage r : hophui.indicators(3)) {
				assertEquals("Ann", r.getUser());
				assertEquals("1700000003000", r.getTime());
				Element result = r.getElement().getChild("result");
				types.add(r.getElement().getAttributeValue("type") + " " + result.getAttributeValue("value"));
				assertEquals("1700000003000", result.getAttributeValue("time"));
			}
			Collections.sort(types);
			// general (CM), content datum (CD), and question 1, which the student has left
			assertEquals(List.of("PEDALO-I-ClassPointFields manque : constructeur",
					"PEDALO-I-ClassPointFields manque : constructeur", "PEDALO-I-CompilationErrors 1"), types);
		}
	}
}
