/*
 * Robolectric tests for both input forms of ParseHotNewData: JSON text, parsed into HotBean and
 * HealthMoreBean lists, and the Context overload, which reads a named asset into HealthSortBean
 * rows. They also pin the edge cases: empty text gives null, truncated JSON throws Gson's
 * JsonSyntaxException, and a missing asset gives null rather than an exception.
 */
package com.velvinix.healthproject1_2022_3_31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonSyntaxException;
import com.velvinix.healthproject1_2022_3_31.bean.HealthMoreBean;
import com.velvinix.healthproject1_2022_3_31.bean.HealthSortBean;
import com.velvinix.healthproject1_2022_3_31.bean.HotBean;
import com.velvinix.healthproject1_2022_3_31.utils.ParseHotNewData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * ParseHotNewData：JSON 文本或资源文件转成对应的 bean 列表
 */
@RunWith(RobolectricTestRunner.class)
public class ParseHotNewDataTest {

    @Test
    public void textGivesTypedBeansNullWhenEmptyAndThrowsWhenMalformed() {
        List<HotBean> hot = ParseHotNewData.getHot(
                "[{\"title\":\"热门\",\"img\":\"i.png\",\"url\":\"https://a/\"},{\"title\":\"二\"}]");
        assertEquals(2, hot.size());
        assertEquals("热门", hot.get(0).getTitle());
        assertEquals("https://a/", hot.get(0).getUrl());
        // The second object carries only a title, which shows that missing fields don't stop
        // parsing.
        assertEquals("二", hot.get(1).getTitle());

        List<HealthMoreBean> more = ParseHotNewData.getHealthMoreBean(
                "[{\"title\":\"更多\",\"url\":\"https://b/\",\"date\":\"2022-03-31\"}]");
        assertEquals("更多", more.get(0).getTitle());
        assertEquals("2022-03-31", more.get(0).getDate());

        assertNull(ParseHotNewData.getHot(""));
        assertThrows(JsonSyntaxException.class, () -> ParseHotNewData.getHealthMoreBean("[{\"title\":"));
    }

    @Test
    public void contextOverloadReadsNamedAssetAndMissingAssetGivesNull() {
        // The application from RuntimeEnvironment supplies the Context whose assets are read.
        List<HealthSortBean> top = ParseHotNewData.getHealthSortBean(RuntimeEnvironment.getApplication(), "topBeans.json");
        assertEquals(6, top.size());
        assertEquals("喂养", top.get(0).getTitle());
        assertEquals("https://m.xiaokeai.com/dog/feed/", top.get(0).getUrl());
        assertNull(ParseHotNewData.getHealthSortBean(RuntimeEnvironment.getApplication(), "missing.json"));
    }
}
