/*
 * Spring factory bean that builds one data source per configured entry, keyed by name, and wraps
 * them in a DynamicDataSource that falls back to the configured default. The properties must be
 * set before getObject is called. Because the bean is a singleton, Spring keeps the result it
 * returns.
 */
package icu.zhhll.datasource.dynamic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.FactoryBean;

/**
 * @description 注册数据源
 */
public class DataSourceRegister implements FactoryBean<DataSource> {

    private DynamicProperties dynamicProperties;

    public DynamicProperties getDynamicProperties() {
        return dynamicProperties;
    }

    public void setDynamicProperties(DynamicProperties dynamicProperties) {
        this.dynamicProperties = dynamicProperties;
    }

    @Override
    public DataSource getObject() throws Exception {
        // Fails early when no default is given, since routing falls back to that name whenever the
        // thread has no key.
        if (StringUtils.isBlank(dynamicProperties.getDefaultDS())) {
            throw new RuntimeException("没有设置默认数据源");
        }
        Map<Object, Object> dataSourceMap = initAllRealDataSource();
        DynamicDataSource dynamicDataSource = new DynamicDataSource();
        dynamicDataSource.setTargetDataSources(dataSourceMap);
        dynamicDataSource.setDefaultDs(dynamicProperties.getDefaultDS());
        // 将默认数据源设置为AbstractRoutingDataSource的默认目标数据源
        dynamicDataSource.setDefaultTargetDataSource(dataSourceMap.get(dynamicProperties.getDefaultDS()));
        // This must be called by hand because the object is created with new rather than by
        // Spring. It resolves the target map into the lookup table used for routing.
        dynamicDataSource.afterPropertiesSet();
        return dynamicDataSource;
    }

    @Override
    public Class<?> getObjectType() {
        return DataSource.class;
    }

    private Map<Object, Object> initAllRealDataSource() {
        Map<Object, Object> realDataSourceMap = new HashMap<>();
        List<DynamicProperties.RealDataSource> dataSources = dynamicProperties.getDataSources();
        for (DynamicProperties.RealDataSource realDataSource : dataSources) {
            // An entry with the same name as an earlier one overwrites it, so the last one wins.
            realDataSourceMap.put(realDataSource.getName(), buildDataSource(realDataSource));
        }
        return realDataSourceMap;
    }

    private DataSource buildDataSource(DynamicProperties.RealDataSource realDataSource) {
        String type = realDataSource.getType();
        // The type is a class name; a blank type falls back to the Druid pool class.
        if (StringUtils.isBlank(type)) {
            type = "com.alibaba.druid.pool.DruidDataSource";
        }
        try {
            Class<? extends DataSource> dataSourceType = (Class<? extends DataSource>) Class.forName(type);

            // Copies the connection settings and extra properties into a builder that creates the
            // chosen pool type.
            return DataSourceBuilder.create()
                    .driverClassName(realDataSource.getDriverClassName())
                    .url(realDataSource.getUrl())
                    .username(realDataSource.getUsername())
                    .password(realDataSource.getPassword())
                    .extraProp(realDataSource.getExtraProps())
                    .type(dataSourceType)
                    .build();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("未找到该类" + type);
        }
    }

    @Override
    public boolean isSingleton() {
        return true;
    }
}
