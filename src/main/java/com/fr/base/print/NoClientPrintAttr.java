/*
 * Holds the margin settings used when printing without a client plugin: whether to set margins at
 * print time, whether to inherit the template's margins, and the margin itself. These are written
 * as a NoClientPrintAttr element with a nested PrintMargin element. readXML acts on child nodes by
 * tag name, mirroring the layout that writeXML produces.
 */
package com.fr.base.print;

import com.fr.base.Margin;
import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/**
 * 无插件打印属性
 */
public class NoClientPrintAttr implements XMLable, Cloneable {
	private boolean setMarginOnPrint = false;
	
	/**
	 * 是否按模板设定的打印边距打印
	 */
	private boolean inheritPageMarginSetting = true;

	/**
	 * 打印边距
	 */
	private PrintMargin margin = new PrintMargin();
	public static final String XML_TAG = "NoClientPrintAttr";
	
	public boolean isSetMarginOnPrint() {
		return setMarginOnPrint;
	}

	public void setSetMarginOnPrint(boolean setMarginOnPrint) {
		this.setMarginOnPrint = setMarginOnPrint;
	}
	
	public Margin getMargin() {
		return margin;
	}

	/**
	 * 设置边界
	 *
	 * @param margin 相应的页边距
	 */
	public void setMargin(Margin margin) {
		// Passes the argument to update on the existing PrintMargin instead of replacing the
		// field, so getMargin keeps returning the same object.
		this.margin.update(margin);
	}

	public boolean isInheritPageMarginSetting() {
		return inheritPageMarginSetting;
	}

	public void setInheritPageMarginSetting(boolean inheritPageMarginSetting) {
		this.inheritPageMarginSetting = inheritPageMarginSetting;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isChildNode()) {
			String tagName = reader.getTagName();
			if (XML_TAG.equals(tagName)) {
				// The defaults match the field initializers, so missing attributes leave the
				// initial state intact.
				this.setMarginOnPrint = reader.getAttrAsBoolean("setMarginOnPrint", false);
				this.inheritPageMarginSetting = reader.getAttrAsBoolean("inheritPageMarginSetting", true);
			} else if ("PrintMargin".equals(tagName)) {
				reader.readXMLObject(this.margin);
			}
		}
	}

    public void writeXML(XMLPrintWriter writer) {
	    writer.startTAG(XML_TAG)
	    	.attr("setMarginOnPrint", setMarginOnPrint)
	    	.attr("inheritPageMarginSetting", inheritPageMarginSetting);
	    // The margin element goes inside the still-open NoClientPrintAttr element. The first end
	    // closes PrintMargin, and the second closes NoClientPrintAttr.
	    writer.startTAG("PrintMargin");
	    margin.writeXML(writer);
	    writer.end();
	    writer.end();
    }

	@Override
	public NoClientPrintAttr clone() throws CloneNotSupportedException {
		// super.clone copies both flags. The margin is swapped for its own clone so the two
		// objects do not share it.
		NoClientPrintAttr cloned = (NoClientPrintAttr) super.clone();
		cloned.setMarginOnPrint = this.setMarginOnPrint;
		if(this.margin != null){
			cloned.margin = this.margin.clone();
		}
		return cloned;
	}

	@Override
	public int hashCode(){
		// Both flags map true to 0 and false to 1, starting from a seed of 10. With both flags
		// false: 31*10+1 = 311, then 31*311+1 = 9642, then 31*9642 = 298902, to which the margin's
		// hash is added.
		return 31*(31*(31*10+(setMarginOnPrint ? 0 : 1))+(inheritPageMarginSetting ? 0 : 1))
				+ (margin != null ? margin.hashCode() : 0);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof NoClientPrintAttr)) return false;
		NoClientPrintAttr ea = (NoClientPrintAttr) o;
		// Compares the same three fields that hashCode combines, which keeps the two methods
		// consistent.
		return ea.setMarginOnPrint == this.setMarginOnPrint
				&& ea.inheritPageMarginSetting == this.inheritPageMarginSetting
				&& ComparatorUtils.equals(ea.margin, this.margin);
	}
}
