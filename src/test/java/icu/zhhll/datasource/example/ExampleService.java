/*
 * Runs a single-string query either on the thread's current data source or, through the
 * annotation, on slave.
 */
package icu.zhhll.datasource.example;

import icu.zhhll.datasource.annotation.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * @description 示例服务：普通方法走当前线程的数据源，注解方法走slave
 */
public class ExampleService {
    /**
     * H2 function returning the current database name, which shows where a query went.
     */
    public static final String CURRENT_DATABASE = "SELECT DATABASE()";

    private final JdbcTemplate jdbcTemplate;

    public ExampleService(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    public String query(String sql) {
        return jdbcTemplate.queryForObject(sql, String.class);
    }

    @DataSource(name = "slave")
    public String queryOnSlave(String sql) {
        return jdbcTemplate.queryForObject(sql, String.class);
    }
}
