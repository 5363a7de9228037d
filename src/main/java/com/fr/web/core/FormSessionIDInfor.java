/*
 * Keeps the state of one form-viewing session: the form template, the evaluated parameter map, and
 * a cache of element-case results keyed by upper-case name. The constructors store the form and
 * path, wrap the supplied parameters, then call apply4Parameters. That method evaluates template
 * parameters, then any global parameters whose names the template does not reuse, resolving
 * formula dependencies recursively into parameterMap4Execute. References of the form $block or
 * $block.Dir are resolved against the named element-case widget. clearPageSet drops the form and
 * the result cache, so the next getForm2Show reads the template again from bookPath.
 */
package com.fr.web.core;

import com.fr.base.BaseFormula;
import com.fr.base.BaseScriptUtils;
import com.fr.base.ConfigManager;
import com.fr.base.FRContext;
import com.fr.base.Formula;
import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.base.Utils;
import com.fr.base.chart.ChartWebSource;
import com.fr.base.io.IOFile;
import com.fr.base.vcs.DesignerMode;
import com.fr.data.TableDataSource;
import com.fr.form.FormElementCaseProvider;
import com.fr.form.FormElementCaseResultProvider;
import com.fr.form.main.Form;
import com.fr.form.main.FormIO;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.form.ui.WidgetProvider;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRLogManager;
import com.fr.general.FRLogger;
import com.fr.general.privilege.PrivilegeConstants;
import com.fr.license.exception.RegistEditionException;
import com.fr.license.function.VT4FR;
import com.fr.page.ResultReportProvider;
import com.fr.parser.BlockIntervalLiteral;
import com.fr.privilege.Authentication;
import com.fr.script.Calculator;
import com.fr.script.CalculatorMap;
import com.fr.stable.DeathCycleException;
import com.fr.stable.ListMap;
import com.fr.stable.StringUtils;
import com.fr.stable.UtilEvalError;
import com.fr.stable.fun.IOFileAttrMark;
import com.fr.stable.script.Atom;
import com.fr.stable.script.CalculatorProvider;
import com.fr.web.utils.WebUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * FormSession save the information a particular form session need.  
 */
public class FormSessionIDInfor extends WidgetSessionIDInfor {
	private static final long serialVersionUID = -4118782575551871808L;
	// 设计器的模式，是vcs的还是正常的，默认是正常的，取模板时，用该变量得到xml的路径。
	private DesignerMode designerMode = DesignerMode.NORMARL;
	// 模板主体
	private Form form2Show;
	//根据页面中元素标示保存结果report,FormElementCaseResultProvider里面就是一个结果report
	private ConcurrentHashMap<String, FormElementCaseResultProvider> resultMap;

	private Authentication currentAuthentication;

	/**
	 * Delegates to the full constructor with a null browser.
	 */
	public FormSessionIDInfor(String remoteAddress, Form tplMain, String tplPath, Map<String, Object> map, Authentication au) {
		this(remoteAddress, tplMain, tplPath, map, au, null);
	}
	
	/**
	 * Order matters: form2Show must be set before apply4Parameters, which reads its template
	 * parameters. parameterMap4Execute must exist before it too, because evaluation reads supplied
	 * values from it and writes results back into it.
	 */
	public FormSessionIDInfor(String remoteAddress, Form tplMain, String tplPath, Map<String, Object> map, Authentication au, String browser) {
		this.remoteAddress = remoteAddress;
		this.form2Show = tplMain;
		this.bookPath = tplPath;
		this.browser = browser;
		this.parameterMap4Execute = CalculatorMap.create(map);
		apply4Parameters();
		this.currentAuthentication = au;
		updateTime();
	}

	/**
	 * 表单环境下，生成一个SessionIDInfor对象.
	 *
	 * @param tplMain   模板内容
	 * @param tplPath  文件路径
	 * @param map 参数map
	 */
	public FormSessionIDInfor(Form tplMain, String tplPath, Map<String, Object> map) {
		this.form2Show = tplMain;
		this.bookPath = tplPath;
		this.parameterMap4Execute = CalculatorMap.create(map);
		this.apply4Parameters();
		updateTime();
	}

	/**
	 * 获得表单
	 * 
	 * @return form 表单
	 */
	public Form getForm2Show() {
		// Loads lazily under the instance lock, so concurrent callers after clearPageSet read the
		// template only once. If the read fails, the error is logged and null is returned.
		synchronized (this) {
			if (form2Show == null) {
				try {
					String tplDir = "";
					// In VCS mode the template path is read with an empty directory; otherwise it
					// is resolved under "reportlets".
					if (designerMode == DesignerMode.VCS) {
						tplDir = "";
					} else {
						tplDir = "reportlets";
					}
					form2Show = FormIO.readForm(FRContext.getCurrentEnv(), bookPath, tplDir);
				} catch (Exception e) {
					FRContext.getLogger().error(e.getMessage());
				}
			}
			return form2Show;
		}

	}

	public void setForm2Show(Form value) {
		synchronized (this) {
			form2Show = value;
		}
	}

	/**
	 * 对于修改过的模板,再次打开需要重新载入.
	 *
	 * @return 表单
	 */
	public Form reloadForm2Show() {
		synchronized (this) {
			form2Show = null;
			try {

				// This uses the two-argument readForm, so the designer-mode directory choice made
				// in getForm2Show does not apply here. If the read fails, form2Show stays null.
				form2Show = FormIO.readForm(FRContext.getCurrentEnv(), bookPath);
			} catch (Exception e) {
				FRContext.getLogger().error(e.getMessage(), e);
			}
			return form2Show;
		}
	}

	/**
	 * 返回数据模型
	 * @return 数据模型
	 */
	public TableDataSource getTableDataSource() {
		return getForm2Show();
	}

	public String getWebTitle() {
		// A WEBTITLE parameter wins and overwrites the stored title on every call. Otherwise the
		// file name without its last extension is used, e.g. "demo/sales.frm" gives "sales".
		Object t = this.parameterMap4Execute.get("WEBTITLE");
		if (t != null) {
			this.webTitle = t.toString();
		}
		if (this.webTitle == null && StringUtils.isNotBlank(this.bookPath)) {
			String titleName = new File(this.bookPath).getName();
			int pos;
			if ((pos = titleName.lastIndexOf('.')) != -1) {
				titleName = titleName.substring(0, pos);
			}
			this.webTitle = titleName;
		}
		return webTitle;
	}

	/**
	 * 更新数据模型.
	 */
	public void updateTableDataSource() {
		try {
			// If reading fails, the error is logged and form2Show keeps its previous value.
			form2Show = FormIO.readForm(FRContext.getCurrentEnv(), bookPath);
		} catch (Exception e) {
			FRLogger.getLogger().error(e.getMessage());
		}
	}

	/**
	 * 移除线程持有的环境变量
	 */
	public void release() {
		// The cached form and results are cleared first; then the thread-held log session and the
		// calculator's thread-saved namespace are released.
		this.clearPageSet();
		FRLogManager.releaseSession();
		Calculator.putThreadSavedNameSpace(null);
	}

	/**
	 * 获取表单中的控件.
	 *
	 * @param req 请求
	 * @param res 响应
	 * @return 控件
	 */
	@Override
	public WidgetProvider inspectWidget(HttpServletRequest req, HttpServletResponse res) throws Exception {
		String widgetName = WebUtils.getHTTPRequestParameter(req, "widgetname");
		// Loads the form on demand, then looks up the widget named by the "widgetname" request
		// parameter.
		return getForm2Show().getWidgetByName(widgetName);
	}

	/**
	 * 解析变量.
	 *
	 * @param value 变量值
	 * @param cal 计算当前环境
	 */
	protected Object resolveVariable(Object value, CalculatorProvider cal) {
		// CUR_ROLE is matched by identity and yields the session's authentication. "__reportlet__"
		// yields the template path. Any other value returns null here.
		if (value == PrivilegeConstants.ROLE.CUR_ROLE) {
			return currentAuthentication;
		} else if (ComparatorUtils.equals(value, "__reportlet__")) {
			return bookPath;
		} else if (value instanceof BlockIntervalLiteral) {
			return this.resolveBlockInterval(value, cal);
		}
		return null;
	}

	private Object resolveBlockInterval(Object value, CalculatorProvider cal){
		BlockIntervalLiteral b = (BlockIntervalLiteral) value;
		// 表单块单元格引用本身应该是$block或者$block.Dir，如果是$block，则需要截取掉$,统一两种写法，以免混淆
		Atom o = b.getBlockAtom();
		String s = b.getBlockName();
		if (s.startsWith("$")) {
			s = s.substring(1);
		}
		// The cast requires the widget with that name to be an ElementCaseEditor.
		ElementCaseEditor ee = (ElementCaseEditor)getForm2Show().getWidgetByName(s);
		FormElementCaseProvider rs = ee.getElementCase();
		rs.setName(s);
		// An atom ending in "Dir" has every "Dir" removed and the rest is resolved as an expand
		// attribute. Any other atom is resolved as a cell range using the given calculator.
		if(o.toString().endsWith("Dir")){
			return rs.resolveExpandAttr(this,o.toString().replaceAll("Dir",""));
		}
		else{
			return rs.resolveVariable(this,o.toColumnRowRange(),cal);
		}
	}

    /**
     * 运行期间性能监控，为了表达意思清晰，返回小模块前缀
     * 一般是模板名，如果名称为null，则返回表单webTitle
     * @return 小模块名
     */
    public String getDurationPrefix() {
        String durName = null;
        if (bookPath != null) {
            // Takes the last "/" segment and keeps its extension, e.g. "demo/form/a.frm" gives
            // "a.frm". A path with no "/" is returned whole.
            String[] strs = bookPath.split("/");
            durName = strs[strs.length - 1];
        } else  {
            durName = this.getWebTitle();
        }
        return durName;
    }

    /**
     * <p>获取表单文件.
     * @return 返回表单文件.
     */
    public IOFile getForm() {
        return this.getForm2Show();
    }

    public IOFile getIOFile(boolean reload) {
        // true re-reads the template from storage; false returns the cached form, loading it only
        // if absent.
        return reload ? this.reloadForm2Show() : this.getForm2Show();
    }

    public void applySessionIDInforParameters(HttpServletRequest req) {
        applySessionIDInforParameters(WebUtils.parameters4SessionIDInfor(req));
    }
    /**
     * 把给定的参数加入到执行参数中.
     * @param parMap 参数map
     */
    public void applySessionIDInforParameters(Map<String, Object>parMap){
        // Locks on sessionID, not on the instance monitor used by getForm2Show. New values
        // overwrite existing ones with the same key.
        synchronized(sessionID){
            if(parameterMap4Execute == null){
                parameterMap4Execute = CalculatorMap.createEmptyMap();
            }
            parameterMap4Execute.putAll(parMap);
        }
    }

    /**
     * 清除SessionIDInfor对象中的缓存数据.
     */
    public void clearPageSet() {
    	synchronized(sessionID){
	    	// Setting the form to null makes the next getForm2Show re-read the template.
	    	form2Show = null;
	        clearResultElementCase();
	        ChartWebSource.clear(getSessionID());
    	}
    }
    
    /**
     * Removes the result of the given name; stored keys are upper-case, so the name's case does
     * not matter.
     */
    public void clearResultElementCase(String para){
    	synchronized(sessionID){
	    	if(resultMap != null) {
	    		resultMap.remove(para.toUpperCase());
	    	}
    	}
    }
    
    public void clearResultElementCase(){
    	synchronized(sessionID){
	    	if(resultMap != null) {
	    		resultMap.clear();
	    		// The field is set to null rather than left empty; getMap creates a fresh map on
	    		// next use.
	    		resultMap = null;
	    	}
    	}
    }
    
    private ConcurrentHashMap<String, FormElementCaseResultProvider> getMap() {
    	// Read once: clearResultElementCase may set the field to null on another thread.
    	ConcurrentHashMap<String, FormElementCaseResultProvider> map = this.resultMap;
    	if(map == null) {
    		this.resultMap = map = new ConcurrentHashMap<String, FormElementCaseResultProvider>();
    	}
    	
    	return map;
    }
    
    /**
     * A null name returns null without a lookup. Upper-casing makes lookups case-insensitive, so
     * "Report1" and "REPORT1" hit the same entry.
     */
    public FormElementCaseResultProvider getElementCaseResult(String name) {
    	if(name == null) {
    		return null;
    	}
    	return getMap().get(name.toUpperCase());
    }

    /**
     * 把名称为name的报表结果放入到结果缓存里
     * @param name 名称
     * @param result 结果
     */
    public void putElementCaseResult(String name,FormElementCaseResultProvider result){
    	// A null name is silently ignored; any existing entry under the same upper-cased name is
    	// replaced.
    	if(name == null) {
    		return;
    	}
    	getMap().put(name.toUpperCase(),result);
    }

	public Map<String, Object> updatePara() {
		// Returns a copy, so the caller's changes do not reach the session's parameter map.
		return new HashMap<String, Object>(this.parameterMap4Execute);
	}
	
	public void handleUnregister() {
		// Always throws, marking the form feature as unlicensed.
		throw new RegistEditionException(VT4FR.Form);
	}

	@Override
	public Map getParameterMap() {
		// Template parameter defaults are merged with the execute parameters, and the execute
		// values win.
		return dealWithParameters(getParameterMap4Execute());
	}

	@Override
	public IOFileAttrMark getIOFileAttrMark(String ref) {
		return getForm2Show() != null ? getForm2Show().getAttrMark(ref) : null;
	}
	
	private Map dealWithParameters(Map tpl_map) {
        Map t_map;
        
        // Template parameters are cached once a form is loaded. While form2Show is null, tpl_para
        // is null even if a cache exists.
        if (getCachedTemplateParas() == null && form2Show != null) {
            setCachedTemplateParas(form2Show.getParameters());
        }
        Parameter[] tpl_para = form2Show == null ? null : getCachedTemplateParas();
        
        if (tpl_map == null) {
            if (tpl_para == null || tpl_para.length == 0) {
                // Neither supplied values nor template parameters exist, so the shared immutable
                // empty map is returned.
                return Collections.EMPTY_MAP;
            }
            t_map = CalculatorMap.create(tpl_para);

        } else if (tpl_para == null || tpl_para.length == 0) {
            t_map = new CalculatorMap();
            t_map.putAll(tpl_map);

        } else {
            t_map = CalculatorMap.create(tpl_para);
            // putAll after create lets supplied values override template defaults of the same
            // name.
            t_map.putAll(tpl_map);
        }
        
        return t_map;
    }
	
	public long getBECount() {
        long count = 0;
        // Reads the field once, because clearResultElementCase can set it to null on another
        // thread.
        ConcurrentHashMap<String, FormElementCaseResultProvider> map = this.resultMap;
        if (map != null) {
        	for (FormElementCaseResultProvider rp : map.values()) {
        		if (rp instanceof ResultReportProvider) {
        			ResultReportProvider result = (ResultReportProvider) rp;
        			// Adds cells per result report, e.g. 10 columns by 20 rows adds 200. Other
        			// result types add nothing.
        			count += (long)(result.getColumnCount() * result.getRowCount());
        		}
        	}
        }
        return count;
    }

	/**
	 * 设置设计器模式，是vcs的还是正常的.
	 * 
	 * @param value
	 *            设计器模式
	 */
	public void setDesignerMode(DesignerMode value) {
		// Affects only the next lazy load in getForm2Show.
		designerMode = value;
	}
	
	/**
     * 计算模板参数和全局参数
     */
	public void apply4Parameters() {
		// 确定参数
		Parameter[] templateParams = this.form2Show.getTemplateParameters();
		
		try {
			// Evaluation errors are logged at debug level and not propagated, so global parameters
			// are still evaluated.
			this.executeParameter(templateParams);
		} catch (UtilEvalError e) {
			FRLogger.getLogger().debug("template parameters calculation error: " + e.getMessage());
		}

		Parameter[] parameters = ConfigManager.getProviderInstance().getGlobal_Parameters();

		// Global parameters that share a name with a template parameter, ignoring case, are
		// dropped so the template's version wins. For example, globals A and B with template a
		// leave only B. If either array is empty, nothing is filtered.
		if (parameters != null && parameters.length > 0 
				&& templateParams != null && templateParams.length > 0) {
			Map map = new HashMap();
			for (Parameter p : parameters) {
				map.put(p.getName().toUpperCase(), p);
			}

			for (Parameter p : templateParams) {
				map.remove(p.getName().toUpperCase());
			}
			// The order of the remaining globals follows HashMap iteration, not their configured
			// order.
			parameters = (Parameter[]) map.values().toArray(new Parameter[0]);
		}

		try {
			this.executeParameter(parameters);
		} catch (UtilEvalError e) {
			FRLogger.getLogger().debug("global parameters calculation error: " + e.getMessage());
		}
	}

	private boolean shouldExecuteParameter(Parameter p) {
		Object val = p.getValue();
		if (!(val instanceof Formula)) {
			return false;
		}

		String script = Utils.objectToString(val);
		// Only formulas that start with "=" and contain "$" are re-evaluated even when the session
		// already supplies a value.
		if (script.startsWith("=") && script.indexOf('$') != -1) {
			return true;
		}
		return false;
	}

	private void executeParameter(Parameter[] parameters) throws UtilEvalError {
		if (parameters == null) {
			return;
		}
		Calculator calculator = Calculator.createCalculator();
		Map formulaParameters = new ListMap();

		Map nonFormulaParameters = new ListMap();

		for (int i = 0; i < parameters.length; i++) {
			// A parameter is evaluated when the session has no value for it or its formula
			// references other parameters. Otherwise the supplied value is kept as a static value.
			if (this.parameterMap4Execute.get(parameters[i].getName()) == null || shouldExecuteParameter(parameters[i])) {
				formulaParameters.put(parameters[i].getName(), parameters[i].getValue());
			} else {
				nonFormulaParameters.put(parameters[i].getName(), this.parameterMap4Execute.get(parameters[i].getName()));
			}
		}

		ParameterMapNameSpace paraSpace = ParameterMapNameSpace.create(nonFormulaParameters);
		// Static values are pushed first, then the live execute map. Results stored by eval during
		// the loop become visible to later formulas.
		calculator.pushNameSpace(paraSpace);
		calculator.pushNameSpace(ParameterMapNameSpace.create(this.parameterMap4Execute));

		Iterator it = formulaParameters.keySet().iterator();
		Map resolving = new HashMap();
		Map resolved = new HashMap();

		while (it.hasNext()) {
			String parameterName = (String) it.next();
			// 跳过静态定义的参数
			if (nonFormulaParameters.containsKey(parameterName)) {
				continue;
			}
			eval(parameterName, formulaParameters.get(parameterName), formulaParameters, calculator, resolving, resolved);
		}
		
		calculator.removeNameSpace(paraSpace);
	}

	private void eval(String parameterName, Object parameter, Map formulaParameters, Calculator calculator, Map resolving, Map resolved) throws UtilEvalError {
		if (parameter == null) {
			return;
		}
		Object evalValue = parameter;

		// resolving holds the current dependency chain. Meeting a name again means a cycle, e.g.
		// a=$b and b=$a, and DeathCycleException is thrown.
		if(resolving.containsKey(parameterName)) {
			throw new DeathCycleException("Death cycle exists when calculating parameter: " + parameterName);
		}
		resolving.put(parameterName, parameter);

		if (parameter instanceof BaseFormula) {
			// 求parameter的依赖关系，并预计算
			String formulaContent = ((BaseFormula) parameter).getPureContent();
			String[] dptParaNames = BaseScriptUtils.getDependenceByFormula(formulaContent);

			if (dptParaNames.length > 0) {
				for (String temp : dptParaNames) {
					// Strips the leading "$" from each dependency, e.g. "$year" becomes "year". A
					// name with no pending formula gets null, and eval returns at once.
					String dptParaName = temp.substring(1);						
					eval(dptParaName, formulaParameters.get(dptParaName), formulaParameters, calculator, resolving, resolved);
				}
			}
			// Non-formula values skip this step and are stored unchanged.
			evalValue = calculator.eval((BaseFormula)parameter);
		}
		// Dependencies are evaluated and stored before this formula is evaluated; the
		// result overwrites any supplied value.
		this.parameterMap4Execute.put(parameterName, evalValue);

		resolving.remove(parameterName);
		// resolved is filled but never consulted, so a parameter needed by several others is
		// evaluated once for each of them.
		resolved.put(parameterName, parameter);
	}

}
