/*
 * Drives PresentationBean with dynamic-proxy servlet request and session objects and the cinema
 * presentation network. It checks what the bean exposes after a typed input and after a submitted
 * form. Each init call reads the request parameters and processes the input built from them. A
 * second init on the same bean and session therefore continues the earlier conversation.
 */
package com.miretra.core.io;

import static com.miretra.core.io.CinemaPresentation.flatten;
import static org.junit.Assert.*;

import com.miretra.sdk.AgentNetwork;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

public class PresentationBeanTest {

    /** The servlet container's request, with the given parameters. */
    static ServletRequest request(Map parameters) {
        // The proxy answers only getParameter and getParameterNames, and from the map at call
        // time, so refilling the map changes later answers; any other call throws, so a test fails
        // at once if the bean needs more of the request.
        return (ServletRequest) Proxy.newProxyInstance(ServletRequest.class.getClassLoader(),
                new Class[] {ServletRequest.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getParameter")) return parameters.get(args[0]);
                    if (method.getName().equals("getParameterNames")) return Collections.enumeration(parameters.keySet());
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    /** The servlet container's session of user "ann". */
    static HttpSession session() {
        // The proxy answers only getAttribute for AA_USERNAME, giving "ann", and getId; that user
        // name is what shows up later as the reply's chain user name.
        return (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(),
                new Class[] {HttpSession.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getAttribute")) return PresentationBean.AA_USERNAME.equals(args[0]) ? "ann" : null;
                    if (method.getName().equals("getId")) return "session-1";
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    @Test
    public void thePageReadsTheOutputOfAnInputAndOfASubmittedForm() throws Exception {
        AgentNetwork network = new AgentNetwork(CinemaPresentation.OPAL);
        HttpSession session = session();
        PresentationBean bean = new PresentationBean();
        // LinkedHashMap keeps the order in which parameters were put, which is the order
        // getParameterNames hands to the bean.
        Map parameters = new LinkedHashMap();
        parameters.put("input", "movies in sunnyvale");
        bean.init(network, session, request(parameters));

        assertFalse(bean.hasLoadError());
        assertTrue(bean.isNewOutput());
        assertEquals("movies in sunnyvale", bean.getInput());
        // the formatter named by formatterID in resources/presentationBean.properties
        assertEquals("html", bean.getFormatter().getName());
        assertEquals("Showtimes Cinema: City=sunnyvale", flatten(bean.getInterpretation()));
        // The chain of the output belongs to the session's user, read through AA_USERNAME.
        assertEquals("ann", bean.getOutput().getChainID().getUsername());
        assertEquals("Showtimes", bean.getCommand().getTag());
        assertEquals("Cinema", bean.getObject().getTag());
        // the field value, named as cinema-explanation.properties names it
        assertEquals("<b>Showtimes</b> <b>Cinema</b> with city sunnyvale", bean.getObjectExplanation());
        // objects with records come from a service provider, which is not part of this project
        assertEquals(0, bean.getNumberOfObjects());
        assertEquals(0, bean.getInterpretationErrors().length);

        // a submitted form gives the input from the command and object before and the fields
        // named with the prefix "field_"; it continues the conversation
        parameters.clear();
        parameters.put("formSubmission", "true");
        parameters.put("field_theater", "amc");
        bean.init(network, session, request(parameters));
        // With no input parameter, the input is built from the previous command tag Showtimes, the
        // object tag Cinema, and then the field name theater, taken without its field_ prefix,
        // followed by its value amc.
        assertEquals("Showtimes Cinema  theater amc", bean.getInput());
        // City stays from the first request and Theater is added from the form field.
        assertEquals("Showtimes Cinema: City=sunnyvale Theater=amc", flatten(bean.getInterpretation()));
    }

    @Test
    public void anObjectIndexPastTheObjectsFallsBackToTheFirst() throws Exception {
        AgentNetwork network = new AgentNetwork(CinemaPresentation.OPAL);
        PresentationBean bean = new PresentationBean();
        Map parameters = new LinkedHashMap();
        parameters.put("input", "movies in sunnyvale");
        // Index 1 lies past the objects, since there are none.
        parameters.put("objectIndex", "1");
        bean.init(network, session(), request(parameters));

        assertEquals(0, bean.getNumberOfObjects());
        // With zero objects, both the object index and the record index fall back to 0.
        assertEquals(0, bean.getObjectIndex());
        assertEquals(0, bean.getRecordIndex());
    }
}
