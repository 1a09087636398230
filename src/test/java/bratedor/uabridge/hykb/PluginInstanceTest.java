/*
 * Checks that the HYKB branch's Init only logs through java.util.logging, at SEVERE, and sends
 * nothing to Unity.
 */
package bratedor.uabridge.hykb;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;

import bratedor.uabridge.UnityTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class PluginInstanceTest extends UnityTestBase {
    @Test
    public void initLogsSevereAndSendsNothing() {
        // Reset so GetInstance builds a new plugin for this test.
        PluginInstance._instance = null;
        List<String> logged = new ArrayList<>();
        // Collects the level and text of each record published to the logger, for an exact
        // comparison below.
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getLevel() + " " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger logger = Logger.getLogger("Unity UABridge");
        logger.addHandler(handler);
        try {
            PluginInstance plugin = PluginInstance.GetInstance();
            plugin.InitUABridge("hykb");
            plugin.Init();
        } finally {
            // Loggers are global per name, so the handler is removed even when Init throws,
            // keeping it out of later tests.
            logger.removeHandler(handler);
        }
        assertEquals(asList(Level.SEVERE + " Android HYKB Init Sucess"), logged);
        assertEquals(emptyList(), received());
    }
}
