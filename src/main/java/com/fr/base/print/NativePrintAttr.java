/*
 * Holds the settings for printing on a local printer: whether to show a dialog, the printer name,
 * the number of copies, the page range, the paper size, the orientation, the margins, and the
 * inherit and fit flags. readXML acts only on child nodes and dispatches on the tag name. The
 * NativePrintAttr node fills the scalar fields, and separate PaperSize and PrintMargin nodes fill
 * the paper and the margin. writeXML produces that same layout by nesting PaperSize and
 * PrintMargin inside the main element. clone, equals and hashCode all cover the same set of
 * fields.
 */
package com.fr.base.print;

import com.fr.base.Margin;
import com.fr.base.PaperSize;
import com.fr.general.ComparatorUtils;
import com.fr.stable.unit.FU;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/**
 * 本地打印属性
 * 纸张尺寸采用FU作为长度单位
 */
public class NativePrintAttr implements XMLable, Cloneable {
	
	
	/**
	 * Names the element that carries the scalar attributes, both when writing and when matching
	 * tags on read.
	 */
	public static final String XML_TAG = "NativePrintAttr";
	
	/**
	 * 是否显示对话框
	 */
	private boolean showDialog = false;
	/**
	 * 打印机名称
	 */
	private String printerName = "";
	/**
	 * 打印份数
	 */
	private int copy = 1;
	/**
	 * 页面类型(所有页，当前页，指定页)
	 */
	private PageType pageType = PageType.ALL_PAGES;
	/**
	 * 指定打印的页面
	 */
	private String area = "";
	/**
	 * 是否使用默认继承
	 */
	private boolean inheritPagePaperSetting = true;
	/**
	 * 纸张类型
	 */
	private PaperSize paperSize;
	/*
	 * 是否继承默认设置
	 */
	private boolean inheritPageLayoutSetting = true;
	/**
	 * 纸张方向
	 */
	private int orientation;
	
	/**
	 * 是否按模板设定的打印边距打印
	 */
	private boolean inheritPageMarginSetting = true;

	/**
	 * 打印边距
	 */
	private PrintMargin margin;
	
	/**
	 * 是否根据打印机纸型自适应
	 */
	private boolean fitPaperSize = true;
	
	
	/**
	 * Both objects are created up front, so the getters return non-null values until
	 * setPaperSize(null) is called. The PrintMargin branch of readXML reads into this existing
	 * margin instance.
	 */
	public NativePrintAttr() {
		paperSize = new PaperSize();
		margin = new PrintMargin();
	}

	public String getPrinterName() {
		return printerName;
	}

	public void setPrinterName(String name) {
		this.printerName = name;
	}

	/**
	 * 是否显示对话框
	 *
	 * @return 对应的值
	 */
	public boolean isShowDialog() {
		return showDialog;
	}

	/**
	 * 设置是否显示对话框
	 *
	 * @param showDialog 对应的值
	 */
	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	public int getCopy() {
		return copy;
	}

	public void setCopy(int copy) {
		this.copy = copy;
	}

	/**
	 * 获取指定打印的页面
	 *
	 * @return 对应的页面
	 */
	public String getArea() {
		return area;
	}

	/**
	 * 设置指定打印的页面
	 * @param area 对应的页面
	 */
	public void setArea(String area) {
		this.area = area;
	}

	public boolean isInheritPagePaperSetting() {
		return inheritPagePaperSetting;
	}

	public void setInheritPagePaperSetting(boolean inheritPagePaperSetting) {
		this.inheritPagePaperSetting = inheritPagePaperSetting;
	}

	/**
	 * 获取尺寸
	 *
	 * @return 对应的获取尺寸
	 */
	public PaperSize getPaperSize() {
		return paperSize;
	}

	/**
	 * 设置纸型
	 *
	 * @param size 对应的纸型
	 */
	public void setPaperSize(PaperSize size) {
		// Stores the reference as given, without copying it. Null is accepted, and writeXML,
		// clone, equals and hashCode each check for it.
		this.paperSize = size;
	}

	public boolean isInheritPageLayoutSetting() {
		return inheritPageLayoutSetting;
	}

	public void setInheritPageLayoutSetting(boolean inheritPageLayoutSetting) {
		this.inheritPageLayoutSetting = inheritPageLayoutSetting;
	}
	
	
	/**
	 * 设置方向
	 *
	 * @param orientation 方向
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	/**
	 * 获取方向
	 * @return 返回方向
	 */
	public int getOrientation() {
		return orientation;
	}

	public boolean isInheritPageMarginSetting() {
		return inheritPageMarginSetting;
	}

	public void setInheritPageMarginSetting(boolean inheritPageMarginSetting) {
		this.inheritPageMarginSetting = inheritPageMarginSetting;
	}

	/**
	 * Returns the live PrintMargin, so any change made through the returned reference alters this
	 * object.
	 */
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
		// field, so margin always remains the same PrintMargin object.
		this.margin.update(margin);
	}
	
	/**
	 * 是否根据打印机纸型自适应
	 * @return 是否自适应
	 */
	public boolean isFitPaperSize() {
    	return fitPaperSize;
    }

	
	/**
	 * 根据打印机纸型自适应调整
	 * @param fitPaperSize 是否自适应
	 */
	public void setFitPaperSize(boolean fitPaperSize) {
    	this.fitPaperSize = fitPaperSize;
    }

	public PageType getPageType() {
    	return pageType;
    }

	public void setPageType(PageType pageType) {
    	this.pageType = pageType;
    }

	public void readXML(XMLableReader reader) {
		if (reader.isChildNode()) {
			String tagName = reader.getTagName();
			if (XML_TAG.equals(tagName)) {
				// Each default equals the field's initial value, so a missing attribute leaves a
				// freshly built object unchanged. Paper size and margin are not read here.
				this.showDialog = reader.getAttrAsBoolean("showDialog", false);
				this.printerName = reader.getAttrAsString("printerName", "");
				this.copy = reader.getAttrAsInt("copy", 1);
				// Page type is stored as its index. An unknown index, such as 7, maps back to
				// ALL_PAGES.
				this.pageType = PageType.parse(reader.getAttrAsInt("pageType", 0));
				this.area = reader.getAttrAsString("area", "");
				this.inheritPagePaperSetting = reader.getAttrAsBoolean("inheritPagePaperSetting", true);
				this.inheritPageLayoutSetting = reader.getAttrAsBoolean("inheritPageLayoutSetting", true);
				this.orientation = reader.getAttrAsInt("orientation", 0);
				this.fitPaperSize = reader.getAttrAsBoolean("fitPaperSize", true);
				this.inheritPageMarginSetting = reader.getAttrAsBoolean("inheritPageMarginSetting", true);
			} else if ("PrintMargin".equals(tagName)) {
				reader.readXMLObject(this.margin);
			} else if("PaperSize".equals(tagName)){
				// A new PaperSize replaces the old one before its dimensions are set. Width and
				// height are read as raw FU counts, which matches toFU on write, and a missing
				// attribute yields 0.
				PaperSize paperSize = new PaperSize();
				this.setPaperSize(paperSize);
				paperSize.setWidth(FU.getInstance(reader.getAttrAsLong("width", 0L)));
				paperSize.setHeight(FU.getInstance(reader.getAttrAsLong("height", 0L)));
			}
		}
	}

    public void writeXML(XMLPrintWriter writer) {
	    writer.startTAG(XML_TAG)
	    	.attr("showDialog", showDialog)
	    	.attr("printerName", printerName)
	    	.attr("copy", copy)
	    	.attr("pageType", pageType.getIndex())
	    	.attr("area", area)
	    	.attr("inheritPagePaperSetting", inheritPagePaperSetting)
	    	.attr("inheritPageLayoutSetting", inheritPageLayoutSetting)
	    	.attr("orientation", orientation)
	    	.attr("inheritPageMarginSetting", inheritPageMarginSetting)
	    	.attr("fitPaperSize", fitPaperSize);
	    // A4纸张不写出
	    PaperSize paperSize = this.getPaperSize();
	    // The check uses equals, so any paper comparing equal to PAPERSIZE_A4 is skipped. A null
	    // paper size also writes nothing.
	    if (paperSize != null && !paperSize.equals(PaperSize.PAPERSIZE_A4)) {
		    writer.startTAG("PaperSize")
			    .attr("width", paperSize.getWidth().toFU())
			    .attr("height", paperSize.getHeight().toFU())
			    .end();
	    }
	    
	    // PrintMargin is nested in the open NativePrintAttr element. The next end closes
	    // PrintMargin, and the final end closes NativePrintAttr.
	    writer.startTAG("PrintMargin");
	    margin.writeXML(writer);
	    writer.end();
	    
	    writer.end();
    }

	@Override
	public NativePrintAttr clone() throws CloneNotSupportedException {
		// super.clone already copies every field shallowly. Only paperSize and margin are then
		// replaced with their own clones, so the copy shares neither with the source.
		NativePrintAttr cloned = (NativePrintAttr) super.clone();
		cloned.showDialog = this.showDialog;
		cloned.printerName = this.printerName;
		cloned.copy = this.copy;
		cloned.pageType = this.pageType;
		cloned.area = this.area;
		cloned.inheritPagePaperSetting = this.inheritPagePaperSetting;
		if (this.paperSize != null) {
			cloned.paperSize = (PaperSize) this.paperSize.clone();
		}
		cloned.inheritPageLayoutSetting = this.inheritPageLayoutSetting;
		cloned.orientation = this.orientation;
		cloned.inheritPageMarginSetting = this.inheritPageMarginSetting;
		if(this.margin != null){
			cloned.margin = this.margin.clone();
		}
		cloned.fitPaperSize = this.fitPaperSize;

		return cloned;
	}

	@Override
	public int hashCode(){
		// All twelve fields used by equals are combined here. Note that showDialog maps true to 0
		// while the other flags map true to 1. This stays consistent with equals, but it does
		// change the resulting numbers. For example, the first step with copy 1 is 31*17+1 = 528.
		return 31*(31*(31*(31*(31*(31*(31*(31*(31*(31*(31*(31*17+ copy)+ orientation)
				+ (showDialog ? 0 : 1)) + (inheritPagePaperSetting ? 1 : 0))
				+ (inheritPageLayoutSetting ? 1 : 0)) + (inheritPageMarginSetting ? 1 : 0))
				+ (fitPaperSize ? 1 : 0)) + (printerName != null ? printerName.hashCode() : 0)) + (pageType != null ? pageType.getIndex() : 0))
				+ (area != null ? area.hashCode() : 0)) + (paperSize != null ? paperSize.hashCode() : 0))
				+ (margin != null ? margin.hashCode() : 0);
	}

	@Override
	public boolean equals(Object o) {
		// instanceof also rejects null. Mutable objects are compared by value, so an object can
		// equal its clone.
		if (!(o instanceof NativePrintAttr)) return false;
		NativePrintAttr ea = (NativePrintAttr) o;
		return ea.copy == this.copy && ea.orientation == this.orientation
				&& ea.showDialog == this.showDialog
				&& ea.inheritPagePaperSetting == this.inheritPagePaperSetting
				&& ea.inheritPageLayoutSetting==this.inheritPageLayoutSetting
				&& ea.inheritPageMarginSetting==this.inheritPageMarginSetting
				&& ea.fitPaperSize == this.fitPaperSize
				&& ComparatorUtils.equals(ea.printerName, this.printerName)
				&& ComparatorUtils.equals(ea.pageType, this.pageType)
				&& ComparatorUtils.equals(ea.area, this.area)
				&& ComparatorUtils.equals(ea.paperSize, this.paperSize)
				&& ComparatorUtils.equals(ea.margin, this.margin);
	}
    

	/**
	 * 打印范围
	 */
	public static enum PageType{
		/**
		 * These indices are what writeXML stores and parse reads back, so renumbering them changes
		 * how existing XML is read.
		 */
		ALL_PAGES(0),					// 全部页
		CURRENT_PAGE(1),				// 当前页
		SPECIFIED_PAGES(2);				// 指定页
		private int index;
		PageType(int index){
			this.index = index;
		}
		public int getIndex(){
			return index;
		}
		/**
		 * Scans the constants in order and returns the first match. Since unknown values fall back
		 * to ALL_PAGES, the result is never null.
		 */
		public static PageType parse(int i){
			for (PageType type : PageType.values()) {
				if(type.getIndex() == i){
					return type;
				}
			}
			return ALL_PAGES;
		}
	}
}
