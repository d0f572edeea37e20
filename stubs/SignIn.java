// 替身：代替本产品的登录页面(映射在/logout.jsp)，不做任何验证，只供本页运行和测试之用。
// 先结束session；给了员工ID(YGID)时把它和随带的皮肤放进新的session并转到本页，否则显示输入员工ID的表单。

import com.ijipin.system.UserInfor;
import java.io.IOException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SignIn extends HttpServlet {
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        HttpSession session = request.getSession(false);
        if (session != null)
            session.invalidate();
        String ygid = request.getParameter("YGID");
        if (ygid == null) {
            response.setContentType("text/html;charset=gb2312");
            response.getWriter().print("<form>员工ID <input name=\"YGID\"> <input type=\"submit\" value=\"登录\"></form>");
        } else {
            request.getSession().setAttribute("UserInfor", new UserInfor(Integer.parseInt(ygid), "../skin/"));
            response.sendRedirect("crm/cpfl/CPFL_update.jsp");
        }
    }
}
