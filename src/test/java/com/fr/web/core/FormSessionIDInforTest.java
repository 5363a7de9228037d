/*
 * JUnit 4 tests for FormSessionIDInfor, run against the /server test resource folder, most of them
 * opening sales.frm. They check how parameters are computed from the template, global parameters
 * and request values. They also check how the form is loaded for each designer mode, how variables
 * and element-case results are resolved and cached, and what release clears. Log records under
 * "com.fr" are captured so tests can assert on the level and message of the first record.
 */
package com.fr.web.core;

import com.fr.base.ConfigManager;
import com.fr.base.FRContext;
import com.fr.base.Formula;
import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.base.vcs.DesignerMode;
import com.fr.form.main.Form;
import com.fr.form.main.FormIO;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.general.FRLogManager;
import com.fr.general.privilege.PrivilegeConstants;
import com.fr.license.exception.RegistEditionException;
import com.fr.parser.BlockIntervalLiteral;
import com.fr.privilege.Authentication;
import com.fr.script.Calculator;
import com.fr.stable.fun.IOFileAttrMark;
import com.fr.stable.script.Atom;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.junit.Assert.*;

public class FormSessionIDInforTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Records from child loggers of "com.fr" pass up to this logger's handlers. JUnit makes a new
	 * instance for each test, so logged starts empty every time.
	 */
	private final Logger logger = Logger.getLogger("com.fr");
	private final List<LogRecord> logged = new ArrayList<LogRecord>();
	private final Handler handler = new Handler() {
		public void publish(LogRecord record) {
			logged.add(record);
		}

		public void flush() {
		}

		public void close() {
		}
	};
	private final Calculator cal = Calculator.createCalculator();

	@Before
	public void setUp() throws Exception {
		// ALL lets FINE records through, which the cycle test asserts on.
		logger.setLevel(Level.ALL);
		logger.addHandler(handler);
		FRContext.setCurrentEnv(new File(getClass().getResource("/server").toURI()));
		// Clears global parameters so values set by one test do not carry into the next.
		ConfigManager.getProviderInstance().setGlobal_Parameters(null);
	}

	@After
	public void tearDown() {
		// The logger is global, so the handler must be removed or handlers from earlier instances
		// keep collecting records.
		logger.removeHandler(handler);
	}

	/**
	 * Arguments alternate name and value: open("year", "2030") gives {year=2030}. An odd count
	 * throws at request[i + 1].
	 */
	private static FormSessionIDInfor open(String... request) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < request.length; i += 2) {
			map.put(request[i], request[i + 1]);
		}
		return new FormSessionIDInfor(FormIO.readForm(FRContext.getCurrentEnv(), "sales.frm"), "sales.frm", map);
	}

	private static String value(Object o) {
		// Arrays are shown through Arrays.toString, so a range reads like "[Total, 4054]", and
		// null becomes "null".
		return String.valueOf(o instanceof Object[] ? Arrays.toString((Object[]) o) : o);
	}

	private Object cell(FormSessionIDInfor session, String block, String atom) {
		return session.resolveVariable(new BlockIntervalLiteral(block, new Atom(atom)), cal);
	}

	/**
	 * Writes a minimal form holding one ElementCaseEditor with the given name, creating parent
	 * folders under the temporary root.
	 */
	private File write(String path, String widget) throws Exception {
		File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), ("<Form><ElementCaseEditor name=\"" + widget + "\"/></Form>").getBytes("UTF-8"));
		return file;
	}

	@Test
	public void opensWithTemplateAndGlobalParameters() throws Exception {
		// The test expects the template's year, 2026, to win over the global YEAR of 1999, with no
		// separate YEAR key. The global formula is evaluated against next: 2027 + 1 = 2028.
		ConfigManager.getProviderInstance().setGlobal_Parameters(new Parameter[]{
				new Parameter("YEAR", "1999"), new Parameter("后年", new Formula("=$next+1"))});
		Map<String, Object> map = open().getParameterMap4Execute();
		assertEquals("2026", value(map.get("year")));
		assertEquals("2027", value(map.get("next")));
		assertEquals("4054", value(map.get("label")));
		assertEquals("2028", value(map.get("后年")));
		assertFalse(map.containsKey("YEAR"));
	}

	@Test
	public void requestValuesAreKeptAndFormulaParametersComputedAgain() throws Exception {
		// The request's year stays the plain string "2030". The 5 given for next is replaced by
		// the recomputed 2030 + 1 = 2031.
		Map<String, Object> map = open("year", "2030", "next", "5").getParameterMap4Execute();
		assertEquals("2030", map.get("year"));
		assertEquals("2031", value(map.get("next")));
		assertEquals("4062", value(map.get("label")));
	}

	@Test
	public void cycleIsLoggedAndDoesNotEscape() throws Exception {
		// Overwrites the written file with four parameters: 乙 depends on 甲, while a and b refer to
		// each other. 乙 must still come out as 1 + 1 = 2, and the cycle is only logged at FINE.
		Files.write(write("reportlets/cycle.frm", "x").toPath(), ("<Form><Parameter name=\"甲\" value=\"1\"/>"
				+ "<Parameter name=\"乙\" value=\"=$甲+1\"/><Parameter name=\"a\" value=\"=$b\"/>"
				+ "<Parameter name=\"b\" value=\"=$a\"/></Form>").getBytes("UTF-8"));
		Form form = FormIO.readForm(folder.getRoot(), "cycle.frm");
		// A null parameter map is accepted.
		FormSessionIDInfor session = new FormSessionIDInfor(form, "cycle.frm", null);
		assertEquals("2", value(session.getParameterMap4Execute().get("乙")));
		assertEquals(Level.FINE, logged.get(0).getLevel());
		assertTrue(logged.get(0).getMessage().contains("Death cycle"));
	}

	@Test
	public void sessionParameters() throws Exception {
		FormSessionIDInfor session = open("year", "2030", "extra", "x");
		assertEquals("2030", session.getParameterMap().get("year"));
		assertEquals("x", session.getParameterMap().get("extra"));
		// The map sets year to 2040, and the request adds z; extra stays although the template
		// does not declare it.
		session.applySessionIDInforParameters(Collections.<String, Object>singletonMap("year", "2040"));
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("z", "1");
		session.applySessionIDInforParameters(request);
		assertEquals("2040", session.getParameterMap().get("year"));
		assertEquals("1", session.getParameterMap().get("z"));
		// The test expects a write through updatePara() to leave z at 1 in the execute map.
		session.updatePara().put("z", "2");
		assertEquals("1", session.getParameterMap4Execute().get("z"));
	}

	@Test
	public void loadsTheFormFromTheEnv() throws Exception {
		// Two copies with different widget names show which file the session loaded: report0 in
		// the default mode, vcs0 in VCS mode.
		write("reportlets/sales.frm", "report0");
		write("sales.frm", "vcs0");
		FRContext.setCurrentEnv(folder.getRoot());
		FormSessionIDInfor session = open();
		Form form = session.getForm2Show();
		IOFileAttrMark mark = () -> "Mark";
		form.addAttrMark(mark);
		assertSame(mark, session.getIOFileAttrMark("Mark"));
		// clearPageSet drops the held form, so the next getForm2Show reads a new one.
		session.clearPageSet();
		assertNotSame(form, session.getForm2Show());
		assertNotNull(session.getForm2Show().getWidgetByName("report0"));
		session.clearPageSet();
		session.setDesignerMode(DesignerMode.VCS);
		assertNotNull(session.getForm2Show().getWidgetByName("vcs0"));
		write("reportlets/sales.frm", "report1");
		// getIOFile(true) and updateTableDataSource both pick up later rewrites of the file, seen
		// as report1 and report2.
		assertNotNull(((Form) session.getIOFile(true)).getWidgetByName("report1"));
		write("reportlets/sales.frm", "report2");
		session.updateTableDataSource();
		assertNotNull(((Form) session.getTableDataSource()).getWidgetByName("report2"));
		session.setForm2Show(null);
		new File(folder.getRoot(), "sales.frm").delete();
		// With the root copy deleted in VCS mode, loading yields null and logs at SEVERE.
		assertNull(session.getForm2Show());
		assertEquals(Level.SEVERE, logged.get(0).getLevel());
	}

	@Test
	public void titleAndDurationPrefix() throws Exception {
		Form form = FormIO.readForm(FRContext.getCurrentEnv(), "sales.frm");
		// The title is the last path segment without its extension, and the prefix is the file
		// name. A WEBTITLE parameter replaces the title.
		FormSessionIDInfor session = new FormSessionIDInfor(form, "a/b/sales.frm", null);
		assertEquals("sales", session.getWebTitle());
		assertEquals("sales.frm", session.getDurationPrefix());
		session.applySessionIDInforParameters(Collections.<String, Object>singletonMap("WEBTITLE", "Sales 2026"));
		assertEquals("Sales 2026", session.getWebTitle());
	}

	@Test
	public void inspectsTheRequestedWidget() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("widgetname", "report0");
		FormSessionIDInfor session = open();
		// A null response is accepted, and an unknown widget name gives null.
		assertEquals("report0", ((ElementCaseEditor) session.inspectWidget(request, null)).getWidgetName());
		request.setParameter("widgetname", "none");
		assertNull(session.inspectWidget(request, null));
	}

	@Test
	public void resolvesVariablesAndKeepsElementCaseResults() throws Exception {
		Authentication au = new Authentication() {
		};
		Form form = FormIO.readForm(FRContext.getCurrentEnv(), "sales.frm");
		FormSessionIDInfor session = new FormSessionIDInfor("127.0.0.1", form, "sales.frm", null, au);
		// The session returns the same authentication object passed to it for the current role,
		// and the form path for __reportlet__.
		assertSame(au, session.resolveVariable(PrivilegeConstants.ROLE.CUR_ROLE, cal));
		assertEquals("sales.frm", session.resolveVariable("__reportlet__", cal));
		// "$report0" and "report0" reach the same block, and the result lookup ignores case, as
		// "Report0" shows.
		assertEquals("4054", value(cell(session, "$report0", "B1")));
		assertEquals("ROW", cell(session, "report0", "B1Dir"));
		assertNotNull(session.getElementCaseResult("Report0"));
		assertEquals(2, session.getBECount());
		// the result is kept until it is cleared
		session.applySessionIDInforParameters(Collections.<String, Object>singletonMap("next", "1"));
		// With next changed to 1, the kept result still gives 4054. Clearing that block makes B1
		// recompute to 2, and clearing everything leaves a count of 0.
		assertEquals("[Total, 4054]", value(cell(session, "report0", "A1:B1")));
		session.clearResultElementCase("report0");
		assertNull(session.getElementCaseResult("report0"));
		assertEquals("2", value(cell(session, "report0", "B1")));
		session.clearResultElementCase();
		assertEquals(0, session.getBECount());
	}

	@Test
	public void releaseDropsFormResultsAndSavedNameSpace() throws Exception {
		// A thread-saved namespace makes =$x give 7 until release drops it.
		Calculator.putThreadSavedNameSpace(ParameterMapNameSpace.create(Collections.singletonMap("x", "7")));
		assertEquals("7", value(Calculator.createCalculator().eval(new Formula("=$x"))));
		FormSessionIDInfor session = open();
		Form form = session.getForm2Show();
		cell(session, "report0", "B1");
		// Declaring the session first shows that release is what clears it from FRLogManager.
		FRLogManager.declareSession(session.getSessionID());
		session.release();
		assertNull(FRLogManager.getSession());
		assertNull(session.getElementCaseResult("report0"));
		assertNotSame(form, session.getForm2Show());
		assertNull(Calculator.createCalculator().eval(new Formula("=$x")));
	}

	@Test(expected = RegistEditionException.class)
	public void unregisteredEditionIsRefused() throws Exception {
		// Passes only if handleUnregister throws RegistEditionException.
		open().handleUnregister();
	}
}
