/*
 * Checks that both print settings types survive writing to XML and reading back, compare equal
 * with equal hashes, leave default A4 paper out of the XML, and clone without shared state.
 */
package com.fr.base.print;

import com.fr.base.Margin;
import com.fr.base.PaperSize;
import com.fr.stable.unit.FU;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import static org.junit.Assert.*;

public class PrintAttrTest {

	/**
	 * close must come before toString, since XMLPrintWriter writes nothing to the stream until
	 * then.
	 */
	private static String write(XMLable attr) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLPrintWriter writer = new XMLPrintWriter(out);
		attr.writeXML(writer);
		writer.close();
		return out.toString("UTF-8");
	}

	private static <T extends XMLable> T read(String xml, T attr) throws Exception {
		new XMLableReader(new ByteArrayInputStream(xml.getBytes("UTF-8"))).readXMLObject(attr);
		return attr;
	}

	private static Margin margin(long n) {
		// Gives four distinct sides, such as 10, 11, 12, 13 for n = 10, so a reader that swaps two
		// sides fails equality.
		return new Margin(FU.getInstance(n), FU.getInstance(n + 1), FU.getInstance(n + 2), FU.getInstance(n + 3));
	}

	@Test
	public void nativeSettingsRoundTrip() throws Exception {
		NativePrintAttr attr = new NativePrintAttr();
		PaperSize paper = new PaperSize();
		paper.setWidth(FU.getInstance(100));
		attr.setPaperSize(paper);
		attr.setCopy(3);
		attr.setPageType(NativePrintAttr.PageType.SPECIFIED_PAGES);
		attr.setArea("1-3");
		attr.setPrinterName("printer");
		attr.setMargin(margin(10));
		// attributes on the parent tag of PaperSize and PrintMargin
		attr.setInheritPageLayoutSetting(false);
		attr.setFitPaperSize(false);
		// XMLPrintWriter.attr throws once the open tag has a child, so this write also fails if
		// those parent attributes are written after the child tags.
		NativePrintAttr read = read(write(attr), new NativePrintAttr());
		assertEquals(attr, read);
		assertEquals(attr.hashCode(), read.hashCode());
		// Without this, a writer and reader that both dropped every setting would still pass the
		// equality above.
		assertNotEquals(new NativePrintAttr(), read);
	}

	@Test
	public void nativeA4IsNotWritten() throws Exception {
		String xml = write(new NativePrintAttr());
		assertFalse(xml.contains("<PaperSize"));
		assertEquals(PaperSize.PAPERSIZE_A4, read(xml, new NativePrintAttr()).getPaperSize());
	}

	@Test
	public void nativeCloneSharesNothing() throws Exception {
		NativePrintAttr attr = new NativePrintAttr();
		NativePrintAttr copy = attr.clone();
		assertEquals(attr, copy);
		copy.setMargin(margin(1));
		// If clone shared the PaperSize, this change would show up in attr and the next assertion
		// would fail.
		copy.getPaperSize().setWidth(FU.getInstance(1));
		assertEquals(new NativePrintAttr(), attr);
		assertEquals(NativePrintAttr.PageType.ALL_PAGES, NativePrintAttr.PageType.parse(9));
		assertEquals(NativePrintAttr.PageType.SPECIFIED_PAGES, NativePrintAttr.PageType.parse(2));
	}

	@Test
	public void noClientSettingsRoundTripAndClone() throws Exception {
		NoClientPrintAttr attr = new NoClientPrintAttr();
		attr.setSetMarginOnPrint(true);
		attr.setInheritPageMarginSetting(false);
		attr.setMargin(margin(5));
		NoClientPrintAttr read = read(write(attr), new NoClientPrintAttr());
		assertEquals(attr, read);
		assertEquals(attr.hashCode(), read.hashCode());
		assertNotEquals(new NoClientPrintAttr(), read);
		// Changing the clone's margin must leave read, and so its equality with attr, untouched.
		read.clone().setMargin(margin(1));
		assertEquals(attr, read);
	}
}
