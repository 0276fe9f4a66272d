package com.drararia.browser.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 事件订阅注解
 * 将本注解置于函数对象的前面
 * 使用函数对象接受事件传递过来的参数
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
    /**
     * @return 需要订阅的事件标识.
     */
    String value();
}
