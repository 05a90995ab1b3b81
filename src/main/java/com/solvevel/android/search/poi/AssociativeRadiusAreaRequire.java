package com.solvevel.android.search.poi;

/**
 * 周边联想搜索的参数实体：与周边关键字搜索同一请求，关键字是用户正在输入的文字
 *
 */
public class AssociativeRadiusAreaRequire extends RadiusAreaRequire {
}
