/*
 * Holds the dynamic data source settings as plain mutable beans: the name of a default entry plus
 * a list of entries. Each entry describes one real data source by name, class name, connection
 * settings and extra properties, and DataSourceRegister reads the whole set to build and route
 * them, as the tests show.
 */
package icu.zhhll.datasource.dynamic;

import java.util.List;
import java.util.Map;

/**
 * @description 动态数据源配置
 */
public class DynamicProperties {

    /**
     * Name of the entry used when the thread's key is absent or unknown; a blank value makes the
     * register fail.
     */
    private String defaultDS;

    private List<RealDataSource> dataSources;

    public String getDefaultDS() {
        return defaultDS;
    }

    public void setDefaultDS(String defaultDS) {
        this.defaultDS = defaultDS;
    }

    /**
     * Returns the stored list itself, so changes made through it reach these settings.
     */
    public List<RealDataSource> getDataSources() {
        return dataSources;
    }

    public void setDataSources(List<RealDataSource> dataSources) {
        this.dataSources = dataSources;
    }

    /**
     * @description 单个真实数据源配置
     */
    public static class RealDataSource {
        /**
         * Key the entry is routed under, e.g. master or slave.
         */
        private String name;

        /**
         * Fully qualified DataSource class name; left null it yields a Druid pool, and a name that
         * cannot be found makes the register fail.
         */
        private String type;

        private String driverClassName;

        private String url;

        private String username;

        private String password;

        /**
         * Extra bean property names with string values for the built data source, e.g. maxActive
         * to 3 in the example.
         */
        private Map<String, String> extraProps;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDriverClassName() {
            return driverClassName;
        }

        public void setDriverClassName(String driverClassName) {
            this.driverClassName = driverClassName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public Map<String, String> getExtraProps() {
            return extraProps;
        }

        public void setExtraProps(Map<String, String> extraProps) {
            this.extraProps = extraProps;
        }
    }
}
