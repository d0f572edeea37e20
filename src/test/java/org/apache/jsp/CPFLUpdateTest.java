/*
 * Runs the customer group edit page CPFL_update.jsp end to end in an embedded Tomcat serving
 * src/main/webapp. start() seeds the crm database with a test group, two extra modules in bar 2
 * and a manager link, and stop() removes them. Each test signs an employee in through /logout.jsp,
 * fetches the page with HtmlUnit and checks the markup, headers or submitted request. sql() gives
 * direct database access for setup and checks. The test that changes SX row 101 restores it in
 * finally, because all tests share these rows.
 */
package org.apache.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.apache.catalina.startup.Tomcat;
import org.htmlunit.CollectingAlertHandler;
import org.htmlunit.WebClient;
import org.htmlunit.WebRequest;
import org.htmlunit.WebResponse;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// 在嵌入的Tomcat中按web.xml运行本页，经登录替身登录；数据库为README载入的crm库
public class CPFLUpdateTest {
    static Tomcat tomcat;
    static String base, page;
    static int group;

    @BeforeClass
    public static void start() throws Exception {
        tomcat = new Tomcat();
        // Port 0 lets Tomcat pick a free port, and base is built from the port it actually bound.
        tomcat.setPort(0);
        tomcat.setBaseDir("target/embedded-tomcat");
        tomcat.addWebapp("/crm", new File("src/main/webapp").getAbsolutePath());
        tomcat.start();
        base = "http://localhost:" + tomcat.getConnector().getLocalPort() + "/crm";
        // The trailing ? lets each test append its query string directly.
        page = base + "/crm/cpfl/CPFL_update.jsp?";
        // The name holds <, & and " so the tests can check that the page escapes it; sql returns
        // the generated FLID.
        group = sql("insert into CPFL (FLMC) values (?)", "大<&\"客户");
        // 栏目2中本页(101, SXSX 1)之后的模块：只给管理人员的TabB在前，TabC在后
        sql("replace into SX values (9001, 'TabC', 'c.jsp', 2, 3, 0), (9002, 'TabB', 'b.jsp', 2, 2, 1)");
        // Like the SX rows, replace into keeps one row per key even if an earlier run left it
        // behind; this row makes employee 9 a manager of bar 2.
        sql("replace into LMGL values (9, 2)");
    }

    @AfterClass
    public static void stop() throws Exception {
        sql("delete from CPFL where FLID=?", group);
        // SXID>9000 removes both seeded modules.
        sql("delete from SX where SXID>9000");
        sql("delete from LMGL where YGID=9");
        tomcat.stop();
    }

    /**
     * Opens a new connection for each call and closes it in finally, so the helper never holds a
     * connection past one statement.
     */
    static int sql(String sql, Object... args) throws Exception {
        Connection con = DriverManager.getConnection("jdbc:mariadb://localhost/crm", "crm", "crm");
        try {
            PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < args.length; i++)
                ps.setObject(i + 1, args[i]);
            // execute() is true for a select, and then the first column of its first row is
            // returned; otherwise the first generated key is returned, or 0 when there is none.
            ResultSet rs = ps.execute() ? ps.getResultSet() : ps.getGeneratedKeys();
            return rs.next() ? rs.getInt(1) : 0;
        } finally {
            con.close();
        }
    }

    static WebClient signIn(int ygid) throws Exception {
        WebClient wc = new WebClient();
        // JavaScript stays off so pages are read as plain markup. Failing status codes are
        // returned rather than thrown, so a test can read them.
        wc.getOptions().setJavaScriptEnabled(false);
        wc.getOptions().setThrowExceptionOnFailingStatusCode(false);
        wc.getOptions().setPrintContentOnFailingStatusCode(false);
        // The sign-in stub puts the employee into a new session, and the redirect to the page is
        // followed, so wc keeps the session cookie.
        wc.getPage(base + "/logout.jsp?YGID=" + ygid);
        return wc;
    }

    static String get(WebClient wc, String query) throws Exception {
        return wc.getPage(page + query).getWebResponse().getContentAsString();
    }

    @Test
    public void signedOutUserIsSentToSignIn() throws Exception {
        WebClient wc = new WebClient();
        // Redirects are not followed, so the Location header of the page's own response can be
        // checked.
        wc.getOptions().setRedirectEnabled(false);
        wc.getOptions().setThrowExceptionOnFailingStatusCode(false);
        for (int i = 0; i < 2; i++) {
            WebResponse r = wc.getPage(page + "ACTION=ADD").getWebResponse();
            assertEquals("/crm/logout.jsp", r.getResponseHeaderValue("Location"));
            assertFalse(r.getContentAsString().contains("<form"));
            // The second pass repeats the check with a session whose employee ID is 0, which the
            // page must also treat as signed out.
            wc.getPage(base + "/logout.jsp?YGID=0");
        }
    }

    @Test
    public void addShowsAnEmptyForm() throws Exception {
        String html = get(signIn(1), "ACTION=ADD");
        assertTrue(html.contains("<form name=\"form\" method=\"post\" action=\"CPFL_control.jsp\""));
        assertTrue(html.contains("name=\"FLID\" value=\"0\""));
        assertTrue(html.contains("name=\"FLMC\"  value=\"\""));
        // split gives one more piece than there are matches, so 3 means two save buttons.
        assertEquals(3, html.split("name=\"subSave\"").length);
    }

    @Test
    public void updateShowsTheGroupAndAnUnknownKeyAnEmptyForm() throws Exception {
        WebClient wc = signIn(1);
        String html = get(wc, "ACTION=UPDATE&KEY=" + group);
        assertTrue(html.contains("name=\"FLID\" value=\"" + group + "\""));
        assertTrue(html.contains("value=\"大&lt;&amp;&quot;客户\" class=\"tex3\"  maxlength=\"50\" >"));
        // An unknown key gives the same empty form as ADD.
        html = get(wc, "ACTION=UPDATE&KEY=0");
        assertTrue(html.contains("name=\"FLID\" value=\"0\""));
        assertTrue(html.contains("name=\"FLMC\"  value=\"\""));
    }

    @Test
    public void viewIsReadOnlyWithoutSave() throws Exception {
        String html = get(signIn(1), "ACTION=VIEW&KEY=" + group);
        assertTrue(html.contains("value=\"大&lt;&amp;&quot;客户\" class=\"tex3\"  maxlength=\"50\" readonly>"));
        assertFalse(html.contains("subSave"));
    }

    @Test
    public void barHeaderAndTabsFollowTheBarAndTheManager() throws Exception {
        WebClient wc = signIn(8);
        // Employee 8 is not a bar 2 manager, so the manager-only TabB must not show.
        String html = get(wc, "second_barid=2");
        assertTrue(html.contains("<b>客户管理</b>--><b>客户分组</b>"));
        // The page's own tab, 分组维护, must be the highlighted one (B0CDFC) within 200 characters
        // after tab_left, and TabC must follow it.
        assertTrue(html.matches("(?s).*tab_left.{1,200}B0CDFC;\">\\s*<a href=\"../../crm/cpfl/CPFL_update.jsp\">分组维护.*TabC.*"));
        // One B0CDFC splits the page into two pieces, so exactly one tab is highlighted.
        assertEquals(2, html.split("B0CDFC").length);
        assertFalse(html.contains("TabB"));
        // Bar 1 has no parent bar, so the parent name is empty; the unknown bar 99 leaves both
        // names empty.
        assertTrue(get(wc, "second_barid=1").contains("<b></b>--><b>客户管理</b>"));
        assertTrue(get(wc, "second_barid=99").contains("<b></b>--><b></b>"));
        WebClient manager = signIn(9);
        get(manager, "second_barid=2");
        // The previous request chose bar 2 for this session, so this request, without
        // second_barid, still shows bar 2, and for a manager it includes TabB.
        assertTrue(get(manager, "ACTION=ADD").matches("(?s).*<b>客户分组</b>.*分组维护.*TabB.*TabC.*"));
    }

    @Test
    public void aStoppedPageIsForManagersOnly() throws Exception {
        // Makes the page's own module 101 manager-only; finally puts it back so the other tests
        // see the normal page.
        sql("update SX set SXGLBJ=1 where SXID=101");
        try {
            String html = get(signIn(8), "second_barid=2");
            assertTrue(html.contains("alert('您不是管理人员，不能访问本页面');"));
            assertFalse(html.contains("<form"));
            // Employee 9 manages bar 2, so the form is shown to them.
            assertTrue(get(signIn(9), "second_barid=2").contains("<form"));
        } finally {
            sql("update SX set SXGLBJ=0 where SXID=101");
        }
    }

    @Test
    public void listStateComesBackEscaped() throws Exception {
        // searchKey is sent as percent-encoded GBK bytes and must come back decoded and escaped.
        String html = get(signIn(1), "ACTION=ADD&type=1&page=3&searchField=FL%22MC&searchKey=%BF%CD%BB%A7%3C");
        assertTrue(html.contains("name=\"type\" value=\"1\""));
        assertTrue(html.contains("name=\"page\" value=\"3\""));
        assertTrue(html.contains("name=\"searchField\" value=\"FL&quot;MC\""));
        assertTrue(html.contains("name=\"searchKey\" value=\"客户&lt;\""));
        assertTrue(html.contains("name=\"ACTION\" value=\"ADD\""));
    }

    @Test
    public void aNonNumericKeyEndsInTheErrorPageAndLeavesNoConnectionOpen() throws Exception {
        // Each count includes the helper's own connection once, so equal counts mean the failed
        // request left no connection open.
        String connections = "select count(*) from information_schema.processlist where user='crm'";
        int open = sql(connections);
        WebResponse r = signIn(1).getPage(page + "ACTION=UPDATE&KEY=x").getWebResponse();
        // A key that is not a number makes the page fail with status 500.
        assertEquals(500, r.getStatusCode());
        assertFalse(r.getContentAsString().contains("<form"));
        assertEquals(open, sql(connections));
    }

    @Test
    public void theFormIsCheckedInTheBrowserBeforeItIsSent() throws Exception {
        WebClient wc = signIn(1);
        // Only this client runs JavaScript, so the page's own check runs on click.
        wc.getOptions().setJavaScriptEnabled(true);
        List<String> alerts = new ArrayList<String>();
        wc.setAlertHandler(new CollectingAlertHandler(alerts));
        HtmlPage form = wc.getPage(page + "ACTION=ADD&searchKey=%BF%CD%BB%A7");
        HtmlElement save = form.getElementByName("subSave");
        HtmlInput name = form.getElementByName("FLMC");
        // A blank name must be refused in the browser: the click stays on the same page and raises
        // exactly one alert.
        name.setValue(" ");
        assertSame(form, save.click());
        assertEquals(Collections.singletonList("请填写分组名称"), alerts);
        name.setValue("新组");
        // With a name, the click submits the form. The request carries the list state, with type
        // and page defaulting to 0 and searchKey decoded.
        WebRequest sent = save.click().getWebResponse().getWebRequest();
        assertEquals(base + "/crm/cpfl/CPFL_control.jsp", sent.getUrl().toString());
        assertEquals("[FLID=0, FLMC=新组, type=0, searchField=, searchKey=客户, page=0, ACTION=ADD]",
                sent.getRequestParameters().toString());
    }
}
