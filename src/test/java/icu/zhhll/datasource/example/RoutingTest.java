/*
 * Checks routing end to end through the example context: plain calls follow the thread key, and
 * annotated calls use slave and leave the key cleared, even when the query fails. The key is
 * cleared after every test so one test's setting cannot reach the next.
 */
package icu.zhhll.datasource.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import icu.zhhll.datasource.annotation.DataSource;
import icu.zhhll.datasource.aspect.DataSourceAspect;
import icu.zhhll.datasource.common.DataSourceHolder;

import java.util.function.Supplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.aop.aspectj.annotation.AspectJProxyFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.dao.DataAccessException;

class RoutingTest {

    /**
     * Static, so the context and its H2 databases are built once for the class rather than per
     * test instance.
     */
    private static final AnnotationConfigApplicationContext CONTEXT = new AnnotationConfigApplicationContext(ExampleApplication.class);

    private final ExampleService service = CONTEXT.getBean(ExampleService.class);

    @AfterEach
    void clear() {
        DataSourceHolder.clearDataSource();
    }

    @Test
    void routesByThreadKey() {
        assertEquals("MASTER", service.query(ExampleService.CURRENT_DATABASE));
        DataSourceHolder.setCurDataSource("slave");
        assertEquals("SLAVE", service.query(ExampleService.CURRENT_DATABASE));
        DataSourceHolder.clearDataSource();
        assertEquals("MASTER", service.query(ExampleService.CURRENT_DATABASE));
        // AbstractRoutingDataSource falls back to the default for an unknown key
        DataSourceHolder.setCurDataSource("unknown");
        assertEquals("MASTER", service.query(ExampleService.CURRENT_DATABASE));
    }

    @Test
    void annotatedMethodSwitchesAndClearsKey() {
        assertEquals("SLAVE", service.queryOnSlave(ExampleService.CURRENT_DATABASE));
        assertNull(DataSourceHolder.getCurDataSource());
        // A failing query through the annotated method must still leave the key cleared.
        assertThrows(DataAccessException.class, () -> service.queryOnSlave("SELECT * FROM MISSING_TABLE"));
        assertNull(DataSourceHolder.getCurDataSource());
        // A bare proxy built with the aspect outside the context lets the body read the holder
        // while the advice is active.
        AspectJProxyFactory factory = new AspectJProxyFactory(new Supplier<String>() {
            @DataSource(name = "slave")
            public String get() {
                return DataSourceHolder.getCurDataSource();
            }
        });
        factory.addAspect(DataSourceAspect.class);
        DataSourceHolder.setCurDataSource("master");
        // With master already set, the holder still reads master inside the slave-annotated
        // method.
        assertEquals("master", factory.<Supplier<String>>getProxy().get());
    }
}
