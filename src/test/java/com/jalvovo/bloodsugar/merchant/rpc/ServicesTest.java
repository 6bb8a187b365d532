/*
 * Tests call LoginService, ConsultService and RPCService directly against the test server started
 * in setUp, acting as user 1001 of type "5" saved in Configure. Each service call returns an
 * android Message, and assertError checks that it is an error and that it carries the expected
 * message text. The first test covers server error codes. The second test brings up a local
 * HttpServer that answers every request with a SOAP fault and routes the calls there through the
 * http.proxyPort property, then routes them back to AppHost.server.
 */
package com.jalvovo.bloodsugar.merchant.rpc;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.jalvovo.bloodsugar.merchant.AppHost;
import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.rpc.dto.RegisterDto;
import com.jalvovo.bloodsugar.merchant.utils.UrlUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/** The app's service calls on the error branches that no job reaches, through HttpManager and the SOAP client. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private LoginService login;
    private ConsultService consult;
    private RPCService rpc;

    @Before
    public void setUp() {
        AppHost.startServer();
        // The user id and type are stored before the services are fetched, so every call below
        // runs as that user.
        GuiceContainer.get(Configure.class).saveUserId("1001", "5");
        login = GuiceContainer.get(LoginService.class);
        consult = GuiceContainer.get(ConsultService.class);
        rpc = GuiceContainer.get(RPCService.class);
    }

    /**
     * The message is compared as resolved text, not as a resource id, so a service that returns
     * the right id but different wording still fails.
     */
    private static void assertError(int text, Message m) {
        assertEquals(RPCResult.ERROR, m.what);
        assertEquals(RuntimeEnvironment.getApplication().getString(text), m.obj);
    }

    /**
     * The password goes through UrlUtils.md5, so the hash is what the login carries, and the user
     * type "5" matches the one saved in setUp.
     */
    private static RegisterDto account(String phone, String pwd) {
        RegisterDto dto = new RegisterDto();
        dto.setLoginId(phone);
        dto.setPassword(UrlUtils.md5(pwd));
        dto.setUserType("5");
        return dto;
    }

    /** Unknown ids and refused values: each service maps the server's code to its own message. */
    @Test
    public void errorCodesGiveTheirMessages() throws Exception {
        // Each id or value here is one the server refuses, for example an unknown user "9999" or
        // level "9", and each service maps the server's code to its own string resource.
        assertError(R.string.rpc_error_202, login.onSelectByInfo("9999"));
        assertError(R.string.patient_detail_null, rpc.selectDoctUserprofile("9999"));
        assertError(R.string.rpc_error_500, rpc.updateDiseaseDegree("2004", "9"));
        assertError(R.string.rpc_error_504, consult.updateCare("nope", "1"));
        assertError(R.string.rpc_error_insertpressuer_505, rpc.selectByList("2001", null, null, "99", "10", null, null));
        assertError(R.string.rpc_error_502, rpc.queryUrineRecordById(1));
    }

    /** A server that answers every call with a SOAP fault: the services give their generic error. */
    @Test
    public void soapFaultGivesTheGenericError() throws Exception {
        // Port 0 lets the system pick a free port, and the loopback address keeps the fault server
        // local.
        HttpServer faults = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        faults.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                byte[] b = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                        + "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>down</faultstring>"
                        + "</soapenv:Fault></soapenv:Body></soapenv:Envelope>").getBytes("UTF-8");
                // The status is 500 and the length is fixed to the body's size, so the client
                // reads one complete SOAP fault.
                ex.sendResponseHeaders(500, b.length);
                ex.getResponseBody().write(b);
                ex.close();
            }
        });
        faults.start();
        // From here on, the calls go through the port of the fault server instead of
        // AppHost.server.
        System.setProperty("http.proxyPort", String.valueOf(faults.getAddress().getPort()));
        try {
            assertError(R.string.rpc_error, login.Login(account("13800000001", "123456")));
            assertError(R.string.rpc_error, consult.getQueryDoctCard("1001"));
            assertError(R.string.rpc_error, rpc.selectUserprolist(null));
        } finally {
            faults.stop(0);
            System.setProperty("http.proxyPort", String.valueOf(AppHost.server.port()));
        }
    }
}
