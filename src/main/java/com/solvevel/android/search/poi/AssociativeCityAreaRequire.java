package com.solvevel.android.search.poi;

/**
 * 城市内联想搜索的参数实体：与城市内关键字搜索同一请求，关键字是用户正在输入的文字
 *
 */
public class AssociativeCityAreaRequire extends CityAreaRequire {
}
