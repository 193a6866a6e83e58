package com.soldetor.one.webservice.model.cons;

/**
 * 模拟枚举
 * Main             主页
 * MyTeams          我的球队
 * None             无页面
 */
public class ArticleIndex {
    /**
     * The stored value is plural "MyTeams", unlike the constant's name.
     */
    public static final String MYTEAM = "MyTeams";

    public static final String MAIN = "Main";

    public static final String NONE = "None";
}
