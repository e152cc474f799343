/*
 * Routes each connection request to the data source named by the current thread's holder key. When
 * no key is set, it uses the default name instead.
 */
package icu.zhhll.datasource.dynamic;

import icu.zhhll.datasource.common.DataSourceHolder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

public class DynamicDataSource extends AbstractRoutingDataSource {
    private final Logger LOGGER = LoggerFactory.getLogger(DynamicDataSource.class);

    private String defaultDs;

    public String getDefaultDs() {
        return defaultDs;
    }

    void setDefaultDs(String defaultDs) {
        this.defaultDs = defaultDs;
    }


    @Override
    protected Object determineCurrentLookupKey() {
        // 获取当前线程中数据源标记
        String key = DataSourceHolder.getCurDataSource();
        LOGGER.debug("{}线程 获取到的数据源key--->{}", Thread.currentThread().getName(), key);
        // A missing or blank key falls back to the default name. For example, a call from an
        // unannotated method routes to the default entry.
        if (StringUtils.isBlank(key)) {
            key=defaultDs;
        }
        LOGGER.debug("{}线程 数据源选择--->{}", Thread.currentThread().getName(), key);
        return key;
    }
}
