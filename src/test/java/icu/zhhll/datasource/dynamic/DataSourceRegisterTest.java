/*
 * Checks the register without a Spring context: fed the example settings, it must build the
 * configured class per entry, route to the default, and reject bad settings with fixed messages.
 */
package icu.zhhll.datasource.dynamic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alibaba.druid.pool.DruidDataSource;
import icu.zhhll.datasource.example.ExampleApplication;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

class DataSourceRegisterTest {

    /**
     * JUnit makes a fresh instance per test, so changes made here don't reach the other test.
     */
    private final DynamicProperties properties = new ExampleApplication().dynamicProperties();

    private final DataSourceRegister register = new DataSourceRegister();

    DataSourceRegisterTest() {
        register.setDynamicProperties(properties);
    }

    @Test
    void buildsEachTypeAndRoutesToDefault() throws Exception {
        DynamicDataSource dataSource = (DynamicDataSource) register.getObject();
        DruidDataSource master = assertInstanceOf(DruidDataSource.class, dataSource.getResolvedDataSources().get("master"));
        // The extra maxActive "3" reached the Druid pool as the int 3.
        assertEquals(3, master.getMaxActive());
        assertInstanceOf(DriverManagerDataSource.class, dataSource.getResolvedDataSources().get("slave"));
        try (Connection connection = dataSource.getConnection();
             ResultSet resultSet = connection.createStatement().executeQuery("SELECT DATABASE()")) {
            resultSet.next();
            // With no key on this thread the connection comes from the default, the master H2
            // database.
            assertEquals("MASTER", resultSet.getString(1));
        }
    }

    @Test
    void failsOnBlankDefaultOrMissingType() {
        properties.setDefaultDS(" ");
        assertEquals("没有设置默认数据源", assertThrows(RuntimeException.class, register::getObject).getMessage());
        // Restoring the default first lets the second call get past that check and fail on the
        // slave entry's unknown class.
        properties.setDefaultDS("master");
        properties.getDataSources().get(1).setType("no.such.DataSource");
        assertEquals("未找到该类no.such.DataSource", assertThrows(RuntimeException.class, register::getObject).getMessage());
    }
}
