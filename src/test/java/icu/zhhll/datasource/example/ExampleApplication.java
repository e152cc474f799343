/*
 * Wires a small Spring application over two in-memory H2 databases: the settings bean feeds the
 * register, which supplies the DataSource used by the JdbcTemplate and the service, and the aspect
 * proxies the service's annotated method. main prints which database each query reached: by
 * default, through the annotation, with the thread key set to slave, and after clearing it.
 */
package icu.zhhll.datasource.example;

import icu.zhhll.datasource.aspect.DataSourceAspect;
import icu.zhhll.datasource.common.DataSourceHolder;
import icu.zhhll.datasource.dynamic.DataSourceRegister;
import icu.zhhll.datasource.dynamic.DynamicProperties;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * @description 示例应用：两个H2内存库代替应用自己的数据库
 */
@Configuration
@EnableAspectJAutoProxy
public class ExampleApplication {

    @Bean
    public DynamicProperties dynamicProperties() {
        DynamicProperties.RealDataSource master = realDataSource("master", null); // no type: Druid
        // Given as a string; the register test reads it back from the built pool as the int 3.
        master.setExtraProps(Map.of("maxActive", "3"));
        DynamicProperties.RealDataSource slave = realDataSource("slave", DriverManagerDataSource.class.getName());
        DynamicProperties properties = new DynamicProperties();
        properties.setDefaultDS("master");
        properties.setDataSources(List.of(master, slave));
        return properties;
    }

    @Bean
    public DataSourceRegister dataSource(DynamicProperties dynamicProperties) {
        DataSourceRegister register = new DataSourceRegister();
        register.setDynamicProperties(dynamicProperties);
        return register;
    }

    @Bean
    public DataSourceAspect dataSourceAspect() {
        return new DataSourceAspect();
    }

    @Bean
    public JdbcTemplate jdbcTemplate(DataSource dataSource) {
        return new JdbcTemplate(dataSource);
    }

    @Bean
    public ExampleService exampleService(JdbcTemplate jdbcTemplate) {
        return new ExampleService(jdbcTemplate);
    }

    private static DynamicProperties.RealDataSource realDataSource(String name, String type) {
        DynamicProperties.RealDataSource realDataSource = new DynamicProperties.RealDataSource();
        realDataSource.setName(name);
        realDataSource.setType(type);
        realDataSource.setDriverClassName("org.h2.Driver");
        // Each entry gets its own named in-memory database; DB_CLOSE_DELAY=-1 keeps it alive after
        // its last connection closes.
        realDataSource.setUrl("jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1");
        return realDataSource;
    }

    public static void main(String[] args) {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ExampleApplication.class)) {
            ExampleService service = context.getBean(ExampleService.class);
            String sql = ExampleService.CURRENT_DATABASE;
            System.out.println("query: " + service.query(sql));
            System.out.println("queryOnSlave: " + service.queryOnSlave(sql));
            // Routes plain calls on this thread to slave until cleared, so the next query prints
            // SLAVE.
            DataSourceHolder.setCurDataSource("slave");
            System.out.println("query, holder slave: " + service.query(sql));
            DataSourceHolder.clearDataSource();
            System.out.println("query, holder cleared: " + service.query(sql));
        }
    }
}
