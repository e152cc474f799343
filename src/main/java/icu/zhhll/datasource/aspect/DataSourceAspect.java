/*
 * Wraps every method carrying the DataSource annotation. It reads the annotation's name, stores it
 * in the thread-local holder before the call, and removes it afterwards.
 */
package icu.zhhll.datasource.aspect;

import icu.zhhll.datasource.annotation.DataSource;
import icu.zhhll.datasource.common.DataSourceHolder;
import icu.zhhll.datasource.dynamic.DynamicDataSource;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;

/**
 * A lower order value gives this aspect precedence over advice with larger values, so its before
 * advice runs first.
 */
@Order(1)
@Aspect
public class DataSourceAspect {
    private final Logger LOGGER = LoggerFactory.getLogger(DynamicDataSource.class);

    @Pointcut("@annotation(icu.zhhll.datasource.annotation.DataSource)")
    public void pointcut() {

    }

    @Before("pointcut()")
    public void before(JoinPoint joinPoint) {
        String name = getDataSourceName(joinPoint);
        LOGGER.debug("{}线程拦截切换数据源{}", Thread.currentThread().getName(), name);
        // The holder ignores a null or blank name, so any key already set stays in place.
        DataSourceHolder.setCurDataSource(name);
    }

    /**
     * After advice runs whether the method returns or throws. It removes the key rather than
     * restoring an outer one.
     */
    @After("pointcut()")
    public void after() {
        DataSourceHolder.clearDataSource();
    }

    public String getDataSourceName(JoinPoint joinPoint) {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        if (method != null) {
            DataSource dataSource = method.getAnnotation(DataSource.class);
            return dataSource == null ? null : dataSource.name();
        }
        return null;
    }
}
