/*
 * Holds the chosen data source name per thread, and routing reads it when it picks a connection.
 */
package icu.zhhll.datasource.common;

import org.apache.commons.lang3.StringUtils;

public class DataSourceHolder {
    private static final ThreadLocal<String> CUR_DATA_SOURCE = new ThreadLocal<>();

    public static String getCurDataSource() {
        return CUR_DATA_SOURCE.get();
    }

    public static void setCurDataSource(String dataSource) {
        // Null or blank names are dropped, so the previous value stays.
        if (StringUtils.isNotBlank(dataSource)) {
            CUR_DATA_SOURCE.set(dataSource);
        }
    }

    public static void clearDataSource() {
        CUR_DATA_SOURCE.remove();
    }
}
