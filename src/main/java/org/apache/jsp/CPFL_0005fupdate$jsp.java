/*
 * Renders the add, edit or view form for one CPFL record, opened from a bar (menu) page. A session
 * UserInfor with a nonzero YGID is required; otherwise the user is redirected to logout. The bar
 * ID comes from the request, or from the session if the request has none. One DataConn loads the
 * bar names, the manager flag and the bar's module list, and is then closed. A second DataConn
 * checks module 101's SXGLBJ flag, loads the record for UPDATE or VIEW, and the page writes a form
 * that posts to CPFL_control.jsp.
 */
package org.apache.jsp;

import com.ijipin.crm.CPFL;
import com.ijipin.crm.CPFLInfo;
import com.ijipin.database.DataConn;
import com.ijipin.property.Module;
import com.ijipin.property.ModuleInfor;
import com.ijipin.system.Bar;
import com.ijipin.system.BarInfor;
import com.ijipin.system.Right;
import com.ijipin.system.UserInfor;
import com.ijipin.tool.Convert;
import com.ijipin.tool.Message;

import java.io.IOException;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspException;

public class CPFL_0005fupdate$jsp extends HttpJspBase
    {
                                                                                                                                            
  /**
   * Static flag for the check-lock-recheck at the top of _jspService, so _jspx_init runs once per
   * loaded class and not once per request.
   */
  static private boolean _jspx_inited = false;

  /**
   * Empty init hook; it is called only through the one-time block guarded by _jspx_inited.
   */
  final public void _jspx_init() throws JspException{ }

  // 输出到HTML属性前转义特殊字符
  private static String escapeHtml(String s) {
      // A null input returns null, not an empty string, and JspWriter.print writes a null String
      // as the text "null".
      if (s == null) return null;
      StringBuffer sb = new StringBuffer(s.length());
      for (int i = 0; i < s.length(); i++) {
          char ch = s.charAt(i);
          // Only these five characters are replaced, which is enough for a value inside a
          // double-quoted attribute; for example O'Neil & "x" becomes O&#39;Neil &amp;
          // &quot;x&quot;.
          switch (ch) {
              case '<': sb.append("&lt;"); break;
              case '>': sb.append("&gt;"); break;
              case '&': sb.append("&amp;"); break;
              case '"': sb.append("&quot;"); break;
              case '\'': sb.append("&#39;"); break;
              default: sb.append(ch);
          }
      }
      return sb.toString();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        java.lang.Object page = this;
        // 声明变量
        JspWriter out = null;
        String parentBarName="",barName="";
        boolean isManager=false;
        int barID=0;
  Iterator it=null;
  int num_page = 0;
  ModuleInfor c=null;
        DataConn pool=null;
        try {
            if (!_jspx_inited) {
              synchronized (this) {
                if (!_jspx_inited) {
                  _jspx_init();
                  _jspx_inited = true;
                }
              }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            // The content type has to be set before the page context and its writer are created,
            // so the GB2312 charset applies to everything written.
            response.setContentType("text/html;charset=gb2312");
            // Gets a page context with a session, an 8192-byte buffer and auto-flush; the finally
            // block releases it.
            pageContext = _jspxFactory.getPageContext(this, request, response,
            			"", true, 8192, true);
            javax.servlet.ServletContext application = pageContext.getServletContext();
            javax.servlet.ServletConfig config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
        
              // A missing UserInfor or a YGID of 0 counts as not logged in; the whole page body
              // sits in the else branch, so the redirect path writes nothing more.
              UserInfor userInfor = (UserInfor) session.getAttribute("UserInfor");
              String contextPath = request.getContextPath();
              String server_path = request.getServerName();
              String server_port = Integer.toString(request.getServerPort());
              if (userInfor==null || userInfor.getYGID()==0)
                  response.sendRedirect(contextPath+"/logout.jsp");
              else {
                  // Whatever Convert.toZeroStr returns is parsed as an int; a non-numeric
                  // second_barid throws NumberFormatException, which goes to the catch block
                  // below.
                  barID = Integer.parseInt(Convert.toZeroStr(request.getParameter("second_barid")));  //得到功能区选择的栏目ID
                  // The session bar is used only when the request gives no bar ID, so an explicit
                  // second_barid always wins.
                  BarInfor b=(BarInfor)session.getAttribute("BarInfor"); //得到当前的Bar信息
                  //检查session中的栏目ID，请求中没有栏目ID时使用session中的栏目
                  if (b!=null && b.getLMID()!=0 && barID==0)
                      barID=b.getLMID();
                  //页面权限安全控制:是否有浏览权限
                  if (barID!=0) {
                      // This connection is opened only when a bar ID is known; with barID 0, the
                      // iterator stays null, isManager stays false and the bar names stay empty.
                      pool =new DataConn();   //打开Con
                      Bar bar = new Bar(pool);  //初始化Bar
                      // If no bar exists for the ID, the session BarInfor is left as it was and
                      // the heading shows empty names, but the manager check and module list still
                      // run.
                      b=(BarInfor)bar.getInfor(barID);
                      if (b!=null) {
                          session.setAttribute("BarInfor",b);   //更新Session中的Bar对象
                          parentBarName = bar.getParentBarName(barID); //得到上级栏目的名称
                          barName = b.getLMMC();                       //得到当前栏目的名称
                      }
                      //判断是否为管理人员
                      Right right = new Right(pool);  //初始化权限
                      isManager = right.isBarManager(userInfor.getYGID(),barID);
                      //得到各个模块信息
                      Module module = new Module(pool);
                      // The filter is built by appending the int barID, so barID 7 gives "SXLM=7
                      // order by SXSX"; the iterator is read later, after this connection is
                      // closed.
                      it=module.getList("SXLM="+barID+" order by SXSX").iterator();
                      pool.close(); //关闭连接
                  }
         
      
      
      
      out.write("\r\n\r\n");

  // These request values are not used for the lookup; they are only written back into hidden
  // fields so the control page receives the list's search, paging and sort state.
  String parentPage = Convert.toZeroStr(request.getParameter("page"));
  String searchField = Convert.toGBK(request.getParameter("searchField"));
  String searchKey = Convert.toGBK(request.getParameter("searchKey"));
  String actionFlag = Convert.toGBK(request.getParameter("ACTION"));
  String sortField = Convert.toGBK(request.getParameter("sortField"));
  String sortOrder = Convert.toGBK(request.getParameter("sortOrder"));

      out.write("\r\n\r\n");
String FromPage = Convert.toZeroStr(request.getParameter("type"));
  String basePath;		                                          //页面路径
  String skinPath;                                                //皮肤路径

  String WEBPathControl ="";		      //控制页面
  int FrameWidth=0;                                               //表格的宽度
  basePath = "../../";          //根路径
  skinPath = "../" + userInfor.getPFLJ();             //样式路径
  WEBPathControl="CPFL_control.jsp"; //指向控制文件
  FrameWidth = 5;                                                //左侧标签控件的宽度
  // 101 is used twice: to fetch this page's module record for the stopped-page check, and to
  // highlight the matching tab in the module strip.
  num_page = 101;                                                       //页面号
  // A new connection is opened after the first one was closed; it serves the module lookup and the
  // record load, and is closed near the end of the page.
  pool =new DataConn();                                         //打开Connection
  //判断此页面是否被停用
  ModuleInfor infor = (ModuleInfor)new Module(pool).getInfor(num_page);
  // If SXGLBJ is 1, only a bar manager may see the page; anyone else gets a script that shows an
  // alert and goes to logout, and no form is written.
  if ((infor.getSXGLBJ()==1 && isManager==false)) {
        out.println("<Script language='JavaScript'>");
        out.println("alert('您不是管理人员，不能访问本页面');");
        out.println("document.location.href='"+ basePath + "logout.jsp'");
        out.println("</Script>");
  } else {
  CPFL g = new CPFL(pool);                                      //初始化客户分组类
  CPFLInfo gi= null;                                             //客户分组信息类
  int id=0;                                                      //初始化ID
  String gName = "";                                             //初始化客户分组名称
  String disabled="";                                            //初始化只读的标记
  boolean isView=false;                                          //初始化浏览的标记
  // VIEW sets the read-only mode: the text field gets the readonly attribute and both Save buttons
  // are left out.
  if (actionFlag.equals("VIEW")) {                               //如果是浏览
      isView=true;                                               //标记为浏览
      disabled = "readonly";                                     //如果是浏览,所有文本框全部为只读
  }
  String currentId=Convert.toZeroStr(request.getParameter("KEY"));              //得到当前的客户分组ID
  // Any other ACTION value, such as an add, skips the lookup, so FLID is sent as 0 and the name
  // field starts empty.
  if (actionFlag.equals("UPDATE") || actionFlag.equals("VIEW")) {    //如果处于修改或浏览状态
      // KEY must be numeric here, or parseInt throws into the catch block; if no record is found,
      // id and gName keep their defaults.
      gi = (CPFLInfo)g.getInfor(Integer.parseInt(currentId));  //初始化客户分组信息
      if (gi!=null) {                                            //得到信息成功
         id = gi.getFLID() ;
         gName=gi.getFLMC();            //得到客户分组的名称
      }
  }
      // The meta tags tell the browser not to cache the form, so the fields are reloaded with
      // current data each time.
      out.write("\r\n<html>\r\n<head>\r\n<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">\r\n<META HTTP-EQUIV=\"Cache-Control\" CONTENT=\"no-cache\">\r\n<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">\r\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\">\r\n<title>");
      out.print(Message.COMPANY_NAME);
      out.write("</title>\r\n<link href=\"");
      out.print(skinPath);
      out.write("css.css\" rel=\"stylesheet\" type=\"text/css\">\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<form name=\"form\" method=\"post\" action=\"");
      out.print(WEBPathControl);
      out.write("\" onsubmit=\"javaScript:return check_validate(this);\">\r\n");

      // Heading in the form "parent bar --> bar"; both names are empty when no bar was resolved.
      out.write("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n  <tr class=\"main_title\">\r\n    <td height=\"23\">&nbsp;&nbsp;<b>");
      out.print(parentBarName);
      out.write("</b>--><b>");
      out.print(barName);
      out.write("</b></td>\r\n  </tr>\r\n</table>");

      out.write("\r\n<table class=\"tab_back\">\r\n  <tr>\r\n    <td>\r\n      <table border=0 cellpadding=0 cellspacing=0 height=25>\r\n        <tr align=middle>\r\n          <td width=5>&nbsp;</td>\r\n          ");

  // num counts only the tabs actually written, so skipped modules do not use up the left-edge
  // position.
  int num = 0;                     //当前显示的模块数量

  while (it!=null && it.hasNext()) {
       c=(ModuleInfor)it.next();
       // Example with modules A (SXGLBJ 1), B and C for a non-manager: A is skipped, B gets num 1
       // and the tab_left cell, and C gets num 2 and tab_middle.
       if (c.getSXGLBJ()==1 && isManager==false)  //判断该模块是否停用且该用户不是管理人员
          continue;
       num++;
  
      out.write("\r\n          ");
if (num==1) {
  
      out.write("\r\n          <td class=\"tab_left\">&nbsp;</td>\r\n          ");
} else {
  
      out.write("\r\n          <td class=\"tab_middle\">&nbsp;</td>\r\n          ");
}
  
      out.write("\r\n          <td class=\"tab_on\" valign=\"bottom\">\r\n             ");
// The opening and closing span tests use the same condition, so the highlight span is always
// balanced around the current module's link.
if (c.getSXID()==num_page) {
  
      out.write("\r\n             <span style=\"background-color: #B0CDFC;\">\r\n             ");
}
  
      out.write("\r\n             <a href=\"");
      // The module link is relative to basePath "../../", so an SXLJ value is read as a path from
      // that root.
      out.print(basePath + c.getSXLJ());
      out.write("\">");
      out.print(c.getSXMC());
      out.write("</a>\r\n             ");
if (c.getSXID()==num_page) {
  
      out.write("\r\n             </span>\r\n             ");
}
  
      out.write("\r\n          </td>\r\n          ");
}
  
      out.write("\r\n          <td class=\"tab_right\" valign=\"bottom\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n  </tr>\r\n</table>\r\n");


      out.write("\r\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n  <tr class=\"toptr2\">\r\n    <td>\r\n      <table width=\"100%\" border=0 cellpadding=3 cellspacing=1 >\r\n        <tr>\r\n          ");
// The same toolbar is written above and below the form; the Save submit button appears in neither
// copy in view mode.
if (!isView) {
      out.write("\r\n            <td width=\"5%\"><input type=\"submit\" name=\"subSave\" value=\"\" class=\"buttonSave\"></td>\r\n          ");
}
      out.write("\r\n          <td width=\"5%\"><input type=\"reset\" name=\"btnAdd3\" value=\"\" class=\"buttonReset\" ></td>\r\n          <td width=\"3%\"><input type=\"button\" name=\"btnAdd\" value=\"\" class=\"buttonBack\"  onClick=\"javaScript:history.go(-1);\"></td>\r\n          <td width=\"87%\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n  </tr>\r\n</table>\r\n<br>\r\n<input type=\"hidden\" name=\"FLID\" value=\"");
      // The int ID is printed directly; an add writes 0, and the client check only tests that the
      // field is not blank.
      out.print(id);
      out.write("\"><!--分组编号-->\r\n<table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\r\n  <tr>\r\n    <td width=\"30%\" align=\"right\">分组名称</td><td width=\"");
      out.print(FrameWidth);
      out.write("\">&nbsp;</td>\r\n    <td><input type=\"text\" name=\"FLMC\"  value=\"");
      // The record name and the echoed request values below are escaped because they go into
      // double-quoted value attributes.
      out.print(escapeHtml(gName));
      out.write("\" class=\"tex3\"  maxlength=\"50\" ");
      // Writes either readonly or nothing, as a bare attribute on the input tag.
      out.print(disabled);
      out.write("></td>\r\n  </tr>\r\n</table>\r\n\r\n<br>\r\n<input type=\"hidden\" name=\"type\" value=\"");
      out.print(escapeHtml(FromPage));
      out.write("\">\r\n");

      out.write("<!--查询信息-->\r\n<input type=\"hidden\" name=\"searchField\" value=\"");
      out.print(escapeHtml(searchField));
      out.write("\">\r\n<input type=\"hidden\" name=\"searchKey\" value=\"");
      out.print(escapeHtml(searchKey));
      out.write("\">\r\n<!--分页信息-->\r\n<input type=\"hidden\" name=\"page\" value=\"");
      out.print(escapeHtml(parentPage));
      out.write("\">\r\n<!--动作信息-->\r\n<input type=\"hidden\" name=\"ACTION\" value=\"");
      out.print(escapeHtml(actionFlag));
      out.write("\">\r\n");
      // Navigation helpers for this page; goUrl and goUrlConfirm submit a form named formPage,
      // which this page does not write.
      out.write("\r\n<script language=\"Javascript\">\r\n    function  goUrl(url) {\r\n        document.formPage.action = url;\r\n        document.formPage.submit();\r\n    }\r\n\r\n    function goUrlConfirm(url,msg) {\r\n        if (confirm(msg)) {\r\n            document.formPage.action = url;\r\n            document.formPage.submit();\r\n        } else {\r\n            ////////////需要在这里加入控制光标形状的代码\r\n        }\r\n    }\r\n\r\n    function  goFormUrl(theForm, url) {\r\n        theForm.action = url;\r\n        theForm.submit();\r\n    }\r\n\r\n    function goFormUrlConfirm(theForm, url, msg) {\r\n        if (confirm(msg)) {\r\n            theForm.action = url;\r\n            theForm.submit();\r\n        } else {\r\n            ////////////需要在这里加入控制光标形状的代码\r\n        }\r\n    }\r\n    // 全选\r\n    function CheckAll(theForm) {\r\n       for (var i=0;i<theForm.elements.length;i++) {\r\n           var e = theForm.elements[i];\r\n           if (e.name != \"checkall\") {\r\n               e.checked = theForm.checkall.checked;\r\n           }\r\n       }\r\n    }\r\n    //打开新窗口的函数\r\n    function toUrl(url) {\r\n        if  (window.closed)\r\n                window.open(url,\"\",\"width=600,height=500,top=\"+(screen.availHeight-500)/2+\",left=\"+(screen.availWidth-600)/2,resizable=true,scrollbars=true,menubar=true);\r\n        else\r\n        {\r\n                window.close();\r\n                window.open(url,\"\",\"width=600,height=500,top=\"+(screen.availHeight-500)/2+\",left=\"+(screen.availWidth-600)/2,resizable=true,scrollbars=true,menubar=true);\r\n        }\r\n\r\n    }\r\n</script>\r\n");

      out.write("\r\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n  <tr class=\"toptr2\">\r\n    <td>\r\n      <table width=\"100%\" border=0 cellpadding=3 cellspacing=1 >\r\n        <tr>\r\n          ");
if (!isView) {
      out.write("\r\n            <td width=\"5%\"><input type=\"submit\" name=\"subSave\" value=\"\" class=\"buttonSave\"></td>\r\n          ");
}
      out.write("\r\n            <td width=\"5%\"><input type=\"reset\" name=\"btnAdd3\" value=\"\" class=\"buttonReset\" ></td>\r\n            <td width=\"3%\"><input type=\"button\" name=\"btnAdd\" value=\"\" class=\"buttonBack\"  onClick=\"javaScript:history.go(-1);\"></td>\r\n            <td width=\"87%\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n  </tr>\r\n</table>\r\n\r\n</form>\r\n");


  // Closes the second connection once all database work is done, before the rest of the HTML is
  // written; any close error is ignored.
  if (pool!=null) {
      try {
          pool.close();
      } catch (Exception e) {}
  }

      out.write("\r\n<Script Language=\"javaScript\" src=\"");
      out.print(basePath);
      // check_validate runs on submit: it rejects a blank FLID or FLMC, then calls DisableAll
      // before allowing the post; isSpace and DisableAll are not defined here, so util.js must
      // load before the form is submitted.
      out.write("share/js/util.js\"></Script>\r\n<Script Language=\"javaScript\">\r\n    function  check_validate(theForm) {\r\n        if (isSpace(theForm.FLID.value)) {\r\n            alert(\"请填写分组编号\");\r\n            theForm.FLID.focus();\r\n            return false;\r\n        }\r\n        if (isSpace(theForm.FLMC.value)) {\r\n            alert(\"请填写分组名称\");\r\n            theForm.FLMC.focus();\r\n            return false;\r\n        }\r\n        DisableAll(theForm);\r\n        return true;\r\n    }\r\n</Script>\r\n</body>\r\n</html>\r\n\r\n");
  }                                                   //判断是否被管理者停用
              }
            }
 catch (Throwable t) {
                // Clears any buffered HTML so that a partly written page does not reach the client
                // before the exception is handled.
                if (out != null && out.getBufferSize() != 0)
                     out.clearBuffer();
                // Passes the exception to the page context; with no page context, the exception is
                // dropped.
                if (pageContext != null) pageContext.handlePageException(t);
            } finally {
                // Runs on every path, including the redirect, the stopped-page and the exception
                // paths, so the last connection opened is closed and the page context is released.
                if (pool!=null) {
                    try {
                        pool.close();
                    } catch (Exception e) {}
                }
                // Releases the page context even when getPageContext failed and left it null, as
                // long as the factory was obtained.
                if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
            }
    }
}
