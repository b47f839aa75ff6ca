/*
 * Turns JSON response strings into the Map lists, entity lists, strings and ints the app reads,
 * through static methods that share no mutable state beyond the URL fields. Most methods follow
 * one path: parse the text, descend into the "data" object or array, walk an array, copy each
 * named field into a new HashMap or entity, and return the collection. Picture paths are mostly
 * joined onto url3, and second-based timestamps get "000" appended so they read as milliseconds,
 * which getTime can then format. Most parsers catch JSONException, print it and return what they
 * built so far, so a bad element shortens the list instead of raising an error.
 */
package com.bm.standard.util;

import android.util.Log;

import com.bm.standard.entity.CommentsOne;
import com.bm.standard.entity.HotBrandInfo;
import com.bm.standard.entity.MessageItem;
import com.bm.standard.entity.Option;
import com.bm.standard.entity.Votes;
import com.bm.standard.entity.VotesResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于对json数据进行解析 能够将json数据解析成字符串、Map、List
 */
public class JsonUtil {

    private static String url1 = "http://192.168.1.214";
    private static String url2 = "http://cms.brandvote.example/data/upload/";
    /**
     * Prefix joined onto relative picture paths such as slide_pic, smeta, a_pic and smalllitpic by
     * plain string concatenation; no separator is inserted, so a joined value is only a well
     * formed address when the stored path begins with a slash.
     */
    public static String url3 = "http://www.brandvote.example";
    public static String url4 = "http://cms.brandvote.example";

    /**
     * Reads strTime as milliseconds since the epoch and formats it as year-month-day in the
     * device's default time zone, so callers append "000" to second values before passing them in.
     * A non-numeric string makes Long.parseLong throw NumberFormatException; nothing here catches
     * it, so it reaches whichever parser called this method.
     */
    public static String getTime(String strTime) {
        // 通过实例类SimpleDateFormat设定日期格式,自己定义yyyy-MM-dd的格式
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // 将时间转换，但需注意传入的参数类型必须为long型
        Long ss = Long.parseLong(strTime);
        Date curDate = new Date(ss);// 形成Date类型的对象
        // 调用format()方法，将日期转换为格式化的字符串
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * 日期格式转换
     */
    public static String getStringToDate(String time) {
        // Converts a slash-separated year/month/day string into epoch seconds as text.
        // SimpleDateFormat parses in the default time zone, so the result is local midnight of
        // that day, and the same input can give different numbers on devices set to different
        // zones.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        // If parsing fails, the exception is only printed and date keeps the current time assigned
        // just above, so unreadable input silently yields the present moment rather than an error.
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Cuts the millisecond count to its first ten digits to get seconds: 1000000000000 becomes
        // "1000000000". This matches dividing by 1000 only while the millisecond value has exactly
        // 13 digits; a shorter value would make substring throw.
        String times = String.valueOf(date.getTime()).substring(0, 10);
        return times;
    }

    /**
     * 提取json数据中的信息，仅仅适合于不需要遍历数据的情况
     */
    public static String[] getJsonStringToArray(String jsonString, String key)
            throws Exception {
        // With a null key the whole text must be a JSON array; otherwise it must be an object
        // whose key holds the array. Nothing is caught here, so a missing key, a wrong type or bad
        // text throws JSONException straight to the caller, which must handle it.
        JSONArray jsonArray;
        if (key == null) {
            jsonArray = new JSONArray(jsonString);
        } else {
            jsonArray = new JSONObject(jsonString).getJSONArray(key);
        }
        int length = jsonArray.length();
        String[] str = new String[length];
        for (int i = 0; i < length; i++) {
            // getString coerces numbers and booleans to their text, so an array [1,true] yields
            // the strings "1" and "true"; the output array keeps the input order and length.
            str[i] = jsonArray.getString(i);
        }
        return str;
    }

    /**
     * 将json格式的字符串转换为Map集合中，仅仅适合于不需要进行遍历的json结构
     */
    public static Map<String, Object> getJsonStringToMap(String jsonString,
                                                         String[] keyNames, String key) throws Exception {
        // Copies only the names listed in keyNames, each with the raw value from JSONObject.get,
        // so numbers keep their parsed numeric type and nested objects stay JSONObject. The first
        // name absent from the object throws JSONException out of the method, so the caller never
        // receives a partial map.
        Map<String, Object> map = new HashMap<String, Object>();
        JSONObject jsonObject;
        // A null key reads the top-level object; otherwise the fields are taken from the object
        // nested under key, one level down only.
        if (key == null) {
            jsonObject = new JSONObject(jsonString);
        } else {
            jsonObject = new JSONObject(jsonString).getJSONObject(key);
        }
        for (String str : keyNames) {
            map.put(str, jsonObject.get(str));
        }
        return map;
    }

    /**
     * 提取json数据to list
     */
    public static List<Map<String, Object>> getJsonStringToList(
            String jsonString, String[] keyNames, String[] key) throws Exception {
        // Chooses the array by the shape of key: null means the text itself is the array, one
        // element names the array, and two elements name the array and an integer status field.
        // Each array element must be an object holding every name in keyNames, because get throws
        // on the first one missing and the exception leaves this method.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        JSONArray jsonArray = null;
        if (key == null) {
            jsonArray = new JSONArray(jsonString);
        } else {
            int length = key.length;
            // With one key the array is read directly, with no status check, so an empty array
            // gives an empty list rather than null.
            if (length == 1) {
                jsonArray = new JSONObject(jsonString).getJSONArray(key[0]);
            } else if (length == 2) {
                // With two keys the status is checked before the array is touched. For key
                // {"list","code"} and a code of 0 the method returns null, so callers must tell
                // null (status not positive) apart from an empty list (status positive but no
                // rows).
                int code = new JSONObject(jsonString).getInt(key[1]);
                if (code > 0) {
                    jsonArray = new JSONObject(jsonString)
                            .getJSONArray(key[0]);
                } else {
                    return null;
                }
            }
        }

        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Map<String, Object> map = new HashMap<String, Object>();
            // Each row map holds exactly the names in keyNames, in a HashMap, so iteration order
            // of the keys is not the order given.
            for (int j = 0; j < keyNames.length; j++) {
                map.put(keyNames[j], jsonObject.get(keyNames[j]));
            }
            list.add(map);
        }
        return list;
    }

    /**
     * 提取json数据to list 轮播数据接口
     */
    public static List<Map<String, Object>> getLoopData(String jsonstr) {
        // Reads data.slides and builds one map per slide holding article_id, slide_name and
        // slide_pic, with the picture path joined onto url3; the list keeps the server's slide
        // order.
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject jsonObjectTwo = jsonObject.getJSONObject("data");
            // The cast expects "slides" to be an array; any other value type raises
            // ClassCastException, which the JSONException catch below does not cover, so it leaves
            // the method.
            JSONArray jsonArray = (JSONArray) jsonObjectTwo.get("slides");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectTwo1 = jsonArray.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("article_id", jsonObjectTwo1.getString("article_id"));
                map.put("slide_name", jsonObjectTwo1.getString("slide_name"));
                map.put("slide_pic", url3
                        + jsonObjectTwo1.getString("slide_pic"));
                tempList.add(map);
                // Logs the running count once per slide, so three slides produce three log lines
                // ending with size 3.
                Log.i("ct", "轮播size==" + tempList.size());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tempList;
    }

    /**
     * 提取json数据to list 最热数据接口
     */
    public static List<Map<String, Object>> getHotData(String jsonstr) {
        // Reads data.posts into one map per post with id, title, hit, like and comment counts, the
        // picture path joined onto url3, and ad_flag, all kept as strings.
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject jsonObjectTwo = jsonObject.getJSONObject("data");
            JSONArray jsonArray = (JSONArray) jsonObjectTwo.get("posts");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectTwo1 = jsonArray.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", jsonObjectTwo1.getString("id"));
                map.put("post_title", jsonObjectTwo1.getString("post_title"));
                map.put("post_hits", jsonObjectTwo1.getString("post_hits"));
                // post_modified is turned into a millisecond string, not a date: "1400000000"
                // becomes "1400000000000", ready for getTime but left unformatted here.
                map.put("post_modified",
                        jsonObjectTwo1.getString("post_modified") + "000");
                map.put("post_like", jsonObjectTwo1.getString("post_like"));
                map.put("comment_count",
                        jsonObjectTwo1.getString("comment_count"));
                map.put("smeta", url3 + jsonObjectTwo1.getString("smeta"));
                map.put("ad_flag", jsonObjectTwo1.getString("ad_flag"));
                tempList.add(map);
                Log.i("ct", "最热数据集合==" + tempList.size());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    /**
     * 最热品牌数据接口
     */
    public static List<HotBrandInfo> getHotBrandDatas(String jsonstr) {
        // Here data is an array of brand entries, each with its own child array; every brand
        // becomes a HotBrandInfo whose child list holds one HotChild per child element, in server
        // order.
        List<HotBrandInfo> hotlist = new ArrayList<HotBrandInfo>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONArray jsonarry = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonarry.length(); i++) {
                JSONObject jsonObjectTwo1 = jsonarry.getJSONObject(i);
                // A fresh child list per brand keeps brands from sharing children.
                List<HotBrandInfo.HotChild> hotchildlist = new ArrayList<HotBrandInfo.HotChild>();
                HotBrandInfo hot = new HotBrandInfo();
                hot.setTerm_id(jsonObjectTwo1.getString("term_id"));
                hot.setName(jsonObjectTwo1.getString("name"));
                hot.setDescription(jsonObjectTwo1.getString("description"));
                hot.setSeo_title(jsonObjectTwo1.getString("seo_title"));
                hot.setSmeta(url3 + jsonObjectTwo1.getString("smeta"));
                // The child array is required: get throws JSONException when it is absent, which
                // drops this brand and every later one while keeping brands already added.
                JSONArray jsonArray = (JSONArray) jsonObjectTwo1.get("child");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObjectTwo2 = jsonArray.getJSONObject(j);
                    HotBrandInfo info = new HotBrandInfo();
                    // HotChild is an inner class, so it needs an enclosing instance; a separate
                    // HotBrandInfo is created for each child instead of using hot, so the child's
                    // enclosing object is not the brand it is listed under.
                    HotBrandInfo.HotChild child = info.new HotChild();
                    child.setTid(jsonObjectTwo2.getString("tid"));
                    child.setPost_title(jsonObjectTwo2.getString("post_title"));
                    child.setComment_count(jsonObjectTwo2
                            .getString("comment_count"));
                    child.setPost_like(jsonObjectTwo2.getString("post_like"));
                    child.setSemta(url3 + jsonObjectTwo2.getString("smeta"));
                    // Unlike the map-based parsers, this one formats post_modified at once:
                    // seconds plus "000" go through getTime and come out as a yyyy-MM-dd string. A
                    // non-numeric value throws NumberFormatException, which this catch does not
                    // handle.
                    child.setPost_modified(getTime(jsonObjectTwo2
                            .getString("post_modified") + "000"));
                    hotchildlist.add(child);
                }
                // The child list is attached only after every child has parsed, so a failure
                // inside the inner loop leaves this brand out of the result entirely.
                hot.setListchild(hotchildlist);
                hotlist.add(hot);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hotlist;
    }

    /**
     * 投票界面轮播图数据接口
     */
    public static List<Map<String, Object>> getVoteHeadData(String jsonStr) {
        // Same slide walk as getLoopData over data.slides, with keyword added per slide and no
        // logging; slide_pic is joined onto url3.
        List<Map<String, Object>> imgList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObjectTwo = jsonObject.getJSONObject("data");
            JSONArray jsonArray = (JSONArray) jsonObjectTwo.get("slides");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectTwo1 = jsonArray.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("article_id", jsonObjectTwo1.getString("article_id"));
                map.put("slide_name", jsonObjectTwo1.getString("slide_name"));
                map.put("keyword", jsonObjectTwo1.getString("keyword"));
                map.put("slide_pic", url3
                        + jsonObjectTwo1.getString("slide_pic"));
                imgList.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imgList;
    }

    /**
     * 最热品牌数据接口
     */
    public static List<Map<String, Object>> getHotBrandList(String jsonstr) {
        // Reads data.posts for the brand list, keeping tid and term_id together so a row can point
        // both to its post and to its category; post_modified becomes a millisecond string and
        // smeta is joined onto url3.
        List<Map<String, Object>> hotlist = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject jsonObjectTwo = jsonObject.getJSONObject("data");
            JSONArray jsonArray = (JSONArray) jsonObjectTwo.get("posts");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectTwo1 = jsonArray.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                // Posts here are keyed by tid, unlike getHotData and getOrderListDatas, which read
                // id, so the two map shapes cannot be swapped by callers.
                map.put("tid", jsonObjectTwo1.getString("tid"));
                map.put("term_id", jsonObjectTwo1.getString("term_id"));
                map.put("post_title", jsonObjectTwo1.getString("post_title"));
                map.put("post_modified",
                        jsonObjectTwo1.getString("post_modified") + "000");
                map.put("post_like", jsonObjectTwo1.getString("post_like"));
                map.put("comment_count",
                        jsonObjectTwo1.getString("comment_count"));
                map.put("smeta", url3 + jsonObjectTwo1.getString("smeta"));
                hotlist.add(map);
                Log.i("ct", "最热数据集合==" + hotlist.size());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hotlist;
    }

    /**
     * 投票列表数据接口
     */
    public static List<Map<String, Object>> getVoteListDatas(String jsonStr) {
        // Reads data.votes into maps of id, post_title, hits and keywords as strings.
        List<Map<String, Object>> voteList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObjectTwo = jsonObject.getJSONObject("data");
            JSONArray jsonArray = (JSONArray) jsonObjectTwo.get("votes");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectTwo1 = jsonArray.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", jsonObjectTwo1.getString("id"));
                map.put("post_title", jsonObjectTwo1.getString("post_title"));
                map.put("hits", jsonObjectTwo1.getString("hits"));
                map.put("keywords", jsonObjectTwo1.getString("keywords"));
                // smeta is kept exactly as returned, without url3, unlike the post parsers, so
                // callers receive whatever form the server sends.
                map.put("smeta", jsonObjectTwo1.getString("smeta"));
                voteList.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return voteList;
    }

    /**
     * 投票排名列表数据接口
     */
    public static List<Map<String, Object>> getOrderListDatas(String jsonStr) {
        // Reads data.posts for the ranking list into maps with id, title, hit and like counts, a
        // millisecond post_modified, a url3-prefixed smeta and ad_flag.
        List<Map<String, Object>> orderList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObjectTwo = jsonObject.getJSONObject("data");
            JSONArray jsonArray = (JSONArray) jsonObjectTwo.get("posts");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectTwo1 = jsonArray.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", jsonObjectTwo1.getString("id"));
                map.put("post_title", jsonObjectTwo1.getString("post_title"));
                map.put("post_hits", jsonObjectTwo1.getString("post_hits"));
                map.put("post_like", jsonObjectTwo1.getString("post_like"));
                map.put("post_modified",
                        jsonObjectTwo1.getString("post_modified") + "000");
                map.put("smeta", url3 + jsonObjectTwo1.getString("smeta"));
                map.put("ad_flag", jsonObjectTwo1.getString("ad_flag"));
                orderList.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderList;
    }

    /**
     * 资讯详情数据接口
     */
    public static List<Map<String, Object>> getArticleDatas(String jsonStr) {
        // data.article is a single object, so the returned list holds at most one map; an empty
        // list means parsing stopped before the map was added.
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObjectTwo = jsonObject.getJSONObject("data");
            JSONObject jsonObjectTwo1 = jsonObjectTwo.getJSONObject("article");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("object_id", jsonObjectTwo1.getString("object_id"));
            map.put("post_author_name",
                    jsonObjectTwo1.getString("post_author_name"));
            map.put("post_content", jsonObjectTwo1.getString("post_content"));
            map.put("post_title", jsonObjectTwo1.getString("post_title"));
            map.put("post_mime_type",
                    jsonObjectTwo1.getString("post_mime_type"));
            map.put("post_hits", jsonObjectTwo1.getString("post_hits"));
            map.put("post_like", jsonObjectTwo1.getString("post_like"));
            map.put("comment_count", jsonObjectTwo1.getString("comment_count"));
            // Seconds become a millisecond string by appending "000", for later formatting by the
            // caller.
            map.put("post_modified",
                    jsonObjectTwo1.getString("post_modified") + "000");

            map.put("covoting", jsonObjectTwo1.getString("covoting"));
            // post_video is stored raw while smeta on the next line gets url3, so only the picture
            // path is made absolute here.
            map.put("post_video", jsonObjectTwo1.getString("post_video"));
            map.put("smeta", url3 + jsonObjectTwo1.getString("smeta"));

            // 投票弹窗数据
            map.put("post_excerpt", jsonObjectTwo1.getString("post_excerpt"));
            map.put("post_smeta_type",
                    jsonObjectTwo1.getString("post_smeta_type"));
            map.put("post_smeta_desc",
                    jsonObjectTwo1.getString("post_smeta_desc"));

            // The map is added only after every field above has been read, so one missing field,
            // including the vote popup fields, leaves the list empty.
            tempList.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tempList;
    }

    /**
     * 资讯详情收藏接口
     */
    public static int getDetailsFavorite(String jsonStr) {
        // Returns data.favorite as an int, or 0 when the text, data or the field cannot be read,
        // so a failure looks the same as a real 0. getInt also accepts numeric strings such as
        // "1".
        int ss = 0;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObjOne = jsonObj.getJSONObject("data");
            ss = jsonObjOne.getInt("favorite");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * 资讯详情点赞接口
     */
    public static int getDetailsLike(String jsonStr) {
        // Same shape as getDetailsFavorite but reads data.dolike; 0 covers both a real zero and
        // any parse failure.
        int ss = 0;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObjOne = jsonObj.getJSONObject("data");
            ss = jsonObjOne.getInt("dolike");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * 判断是否已经使用过投票功能
     */
    public static int getVoteCode(String jsonStr) {
        // Reads the top-level code as a string, so a numeric 1 is coerced to "1", then turns it
        // into an int.
        String ss = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            ss = jsonObj.getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("ct", "code==" + ss);
        // If code could not be read, null reaches Integer.parseInt, and a non-numeric code fails
        // there too; that NumberFormatException is not caught, unlike the JSON errors above, so it
        // reaches the caller.
        return Integer.parseInt(ss);
    }

    /**
     * 获取品牌投票基础数据
     */
    public static List<Map<String, Object>> getSingleBrandVoteData(String jsonStr) {
        // The vote fields sit two vote levels deep, data.vote.vote, which differs from
        // getHasVoteData and getNoVoteData; ismany and ismain stay strings for callers to compare.
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObjOne = jsonObj.getJSONObject("data");
            JSONObject jsonObjTwo = jsonObjOne.getJSONObject("vote");
            JSONObject jsonObjThree = jsonObjTwo.getJSONObject("vote");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", jsonObjThree.getString("id"));
            map.put("title", jsonObjThree.getString("title"));
            map.put("user_nicename",
                    jsonObjThree.getString("user_nicename"));
            map.put("description",
                    jsonObjThree.getString("description"));
            // endtime gets "000" so it reads as milliseconds: "1500000000" becomes
            // "1500000000000".
            map.put("endtime",
                    jsonObjThree.getString("endtime") + "000");
            map.put("ismany",
                    jsonObjThree.getString("ismany"));
            map.put("ismain",
                    jsonObjThree.getString("ismain"));
            // Only one map is added, and only after every field was read, so the result has one
            // element or none.
            tempList.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    /**
     * 获取品牌投票问题和答案
     */
    public static List<Votes> getSingleVoteAnswer(String jsonStr) {
        // Builds one Votes per entry in data.vote.question, each carrying its answers as
        // Votes.Answers in server order, with a_pic joined onto url3.
        List<Votes> opList = new ArrayList<Votes>();
        try {
            // 最外层
            JSONObject jsonObj1 = new JSONObject(jsonStr);
            // 第二层
            JSONObject jsonObjT2 = jsonObj1.getJSONObject("data");
            // 第三层
            JSONObject jsonObjT3 = jsonObjT2.getJSONObject("vote");
            // 第四层(JsonObject,包括一个数组tempJsonArry)
            JSONArray tempJsonArry = (JSONArray) jsonObjT3.get("question");
            for (int i = 0; i < tempJsonArry.length(); i++) {
                JSONObject jsonObjT41 = tempJsonArry.getJSONObject(i);
                // A fresh answer list per question keeps questions from sharing answers.
                List<Votes.Answers> hotchildlist = new ArrayList<Votes.Answers>();
                Votes vo = new Votes();
                vo.setId(jsonObjT41.getString("id"));
                vo.setVid(jsonObjT41.getString("vid"));
                vo.setQuestion(jsonObjT41.getString("question"));
                vo.setIsmanyasr(jsonObjT41.getString("ismanyasr"));
                JSONArray jsonArray = (JSONArray) jsonObjT41.get("answers");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObjT42 = jsonArray.getJSONObject(j);
                    Votes vt = new Votes();
                    // Answers is an inner class needing an enclosing Votes; a throwaway Votes is
                    // made per answer, so the answer's enclosing object is not the question vo
                    // that lists it.
                    Votes.Answers an = vt.new Answers();
                    an.setId(jsonObjT42.getString("id"));
                    an.setQ_id(jsonObjT42.getString("q_id"));
                    an.setContent(jsonObjT42.getString("content"));
                    an.setSize(jsonObjT42.getString("size"));
                    an.setA_pic(url3 + jsonObjT42.getString("a_pic"));
                    an.setA_order(jsonObjT42.getString("a_order"));
                    an.setSize_modified(jsonObjT42
                            .getString("size_modified"));
                    hotchildlist.add(an);
                }

                // The answer list is attached after all answers parse; a failing answer drops its
                // whole question, and earlier questions stay in opList.
                vo.setaList(hotchildlist);
                opList.add(vo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return opList;
    }

    /**
     * 获取品牌投票基础数据--参与过的品牌投票，返回投票结果
     */
    public static List<Map<String, Object>> getHasVoteData(String jsonStr) {
        // Reads data.vote at one level, unlike getSingleBrandVoteData's data.vote.vote, and adds
        // smeta, keywords, show and comment_count to the same base fields; endtime becomes a
        // millisecond string.
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObjOne = jsonObj.getJSONObject("data");
            JSONObject jsonObjTwo = jsonObjOne.getJSONObject("vote");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", jsonObjTwo.getString("id"));
            map.put("title", jsonObjTwo.getString("title"));
            map.put("user_nicename",
                    jsonObjTwo.getString("user_nicename"));
            map.put("description",
                    jsonObjTwo.getString("description"));
            map.put("endtime",
                    jsonObjTwo.getString("endtime") + "000");
            map.put("ismany",
                    jsonObjTwo.getString("ismany"));
            map.put("ismain",
                    jsonObjTwo.getString("ismain"));

            // smeta, keywords and show are stored raw, with no url3 prefix on smeta.
            map.put("smeta", jsonObjTwo.getString("smeta"));
            map.put("keywords", jsonObjTwo.getString("keywords"));
            map.put("show", jsonObjTwo.getString("show"));
            map.put("comment_count", jsonObjTwo.getString("comment_count"));
            tempList.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    /**
     * 获取品牌投票结果问题和答案
     */
    public static List<VotesResult> getVoteAnswer(String jsonStr) {
        // Same per-question build as getSingleBrandVoteResult, but the question array sits
        // directly under data, and results go into VotesResult with a count per question.
        List<VotesResult> opList = new ArrayList<VotesResult>();
        try {
            // 最外层
            JSONObject jsonObj1 = new JSONObject(jsonStr);
            // 第二层
            JSONObject jsonObjT2 = jsonObj1.getJSONObject("data");
            // 第三层(JsonObject,包括一个数组tempJsonArry)
            JSONArray tempJsonArry = (JSONArray) jsonObjT2.get("question");
            for (int i = 0; i < tempJsonArry.length(); i++) {
                JSONObject jsonObjT41 = tempJsonArry.getJSONObject(i);
                List<VotesResult.AnswersRes> hotchildlist = new ArrayList<VotesResult.AnswersRes>();
                VotesResult vo = new VotesResult();
                vo.setId(jsonObjT41.getString("id"));
                vo.setVid(jsonObjT41.getString("vid"));
                vo.setQuestion(jsonObjT41.getString("question"));
                vo.setIsmanyasr(jsonObjT41.getString("ismanyasr"));
                // count is read with getInt, which coerces a numeric string like "12"; a
                // non-numeric value throws JSONException, dropping this question and every later
                // one.
                vo.setCount(jsonObjT41.getInt("count"));
                JSONArray jsonArray = (JSONArray) jsonObjT41.get("answers");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObjT42 = jsonArray.getJSONObject(j);
                    VotesResult vt = new VotesResult();
                    // AnswersRes is an inner class of VotesResult, so a throwaway VotesResult
                    // supplies the enclosing instance for each answer.
                    VotesResult.AnswersRes an = vt.new AnswersRes();
                    an.setId(jsonObjT42.getString("id"));
                    an.setQ_id(jsonObjT42.getString("q_id"));
                    an.setContent(jsonObjT42.getString("content"));
                    an.setSize(jsonObjT42.getString("size"));
                    an.setA_pic(url3 + jsonObjT42.getString("a_pic"));
                    an.setA_order(jsonObjT42.getString("a_order"));
                    an.setSize_modified(jsonObjT42
                            .getString("size_modified"));
                    hotchildlist.add(an);
                }

                vo.setaList(hotchildlist);
                opList.add(vo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return opList;
    }

    /**
     * 获取品牌投票基础数据--参与过的品牌投票，返回投票结果
     */
    public static List<VotesResult> getSingleBrandVoteResult(String jsonStr) {
        // Same fields as getVoteAnswer, but the question array is read from data.vote.question,
        // one level deeper; use this when the response wraps the vote object.
        List<VotesResult> opList = new ArrayList<VotesResult>();
        try {
            // 最外层
            JSONObject jsonObj1 = new JSONObject(jsonStr);
            // 第二层
            JSONObject jsonObjT2 = jsonObj1.getJSONObject("data");
            // 第三层
            JSONObject jsonObjT3 = jsonObjT2.getJSONObject("vote");
            // 第四层(JsonObject,包括一个数组tempJsonArry)
            JSONArray tempJsonArry = (JSONArray) jsonObjT3.get("question");
            for (int i = 0; i < tempJsonArry.length(); i++) {
                JSONObject jsonObjT41 = tempJsonArry.getJSONObject(i);
                List<VotesResult.AnswersRes> hotchildlist = new ArrayList<VotesResult.AnswersRes>();
                VotesResult vo = new VotesResult();
                vo.setId(jsonObjT41.getString("id"));
                vo.setVid(jsonObjT41.getString("vid"));
                vo.setQuestion(jsonObjT41.getString("question"));
                vo.setIsmanyasr(jsonObjT41.getString("ismanyasr"));
                // The per-question total is read as an int; answer sizes below stay strings, so
                // any ratio must be computed by the caller.
                vo.setCount(jsonObjT41.getInt("count"));
                JSONArray jsonArray = (JSONArray) jsonObjT41.get("answers");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObjT42 = jsonArray.getJSONObject(j);
                    VotesResult vt = new VotesResult();
                    VotesResult.AnswersRes an = vt.new AnswersRes();
                    an.setId(jsonObjT42.getString("id"));
                    an.setQ_id(jsonObjT42.getString("q_id"));
                    an.setContent(jsonObjT42.getString("content"));
                    an.setSize(jsonObjT42.getString("size"));
                    an.setA_pic(url3 + jsonObjT42.getString("a_pic"));
                    an.setA_order(jsonObjT42.getString("a_order"));
                    an.setSize_modified(jsonObjT42
                            .getString("size_modified"));
                    hotchildlist.add(an);
                }

                vo.setaList(hotchildlist);
                opList.add(vo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return opList;
    }

    /**
     * 获取品牌投票地址问题和答案
     */
    public static List<Votes> getVoteAnswer2(String jsonStr) {
        // Reads data.question like getVoteAnswer, but with getJSONArray, so a non-array value
        // raises JSONException and is caught instead of a ClassCastException, and it builds plain
        // Votes with no count.
        List<Votes> opList = new ArrayList<Votes>();
        try {
            // 最外层
            JSONObject jsonObj1 = new JSONObject(jsonStr);
            // 第二层
            JSONObject jsonObjT2 = jsonObj1.getJSONObject("data");
            // 第三层(JsonObject,包括一个数组tempJsonArry)
            JSONArray tempJsonArry = jsonObjT2.getJSONArray("question");
            for (int i = 0; i < tempJsonArry.length(); i++) {
                JSONObject jsonObjT41 = tempJsonArry.getJSONObject(i);
                List<Votes.Answers> hotchildlist = new ArrayList<Votes.Answers>();
                Votes vo = new Votes();
                vo.setId(jsonObjT41.getString("id"));
                vo.setVid(jsonObjT41.getString("vid"));
                vo.setQuestion(jsonObjT41.getString("question"));
                vo.setIsmanyasr(jsonObjT41.getString("ismanyasr"));
                JSONArray jsonArray = (JSONArray) jsonObjT41.get("answers");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObjT42 = jsonArray.getJSONObject(j);
                    Votes vt = new Votes();
                    Votes.Answers an = vt.new Answers();
                    an.setId(jsonObjT42.getString("id"));
                    an.setQ_id(jsonObjT42.getString("q_id"));
                    an.setContent(jsonObjT42.getString("content"));
                    an.setSize(jsonObjT42.getString("size"));
                    // a_pic is stored without url3, unlike getSingleVoteAnswer, so these answers
                    // carry the server's path as is.
                    an.setA_pic(jsonObjT42.getString("a_pic"));
                    an.setA_order(jsonObjT42.getString("a_order"));
                    an.setSize_modified(jsonObjT42
                            .getString("size_modified"));
                    hotchildlist.add(an);
                }

                vo.setaList(hotchildlist);
                opList.add(vo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return opList;
    }

    /**
     * 获取没有参与品牌投票的基础数据
     */
    public static List<Map<String, Object>> getNoVoteData(String jsonStr) {
        // Reads data.vote for a vote the user has not joined: base fields plus keywords and
        // comment_count, without ismany or ismain; endtime becomes a millisecond string.
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObjOne = jsonObj.getJSONObject("data");
            JSONObject jsonObjTwo = jsonObjOne.getJSONObject("vote");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", jsonObjTwo.getString("id"));
            map.put("title", jsonObjTwo.getString("title"));
            map.put("user_nicename",
                    jsonObjTwo.getString("user_nicename"));
            map.put("description",
                    jsonObjTwo.getString("description"));
            map.put("endtime",
                    jsonObjTwo.getString("endtime") + "000");
            map.put("keywords",
                    jsonObjTwo.getString("keywords"));
            map.put("comment_count",
                    jsonObjTwo.getString("comment_count"));
            tempList.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    /**
     * 获取一级评论数据
     */
    public static List<CommentsOne> getCommentData(String jsonStr) {
        // Here data is a top-level array of comments; each becomes a CommentsOne whose children
        // list holds its replies, both with createtime turned into a millisecond string.
        List<CommentsOne> commentone = new ArrayList<CommentsOne>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONArray TwoJsonArray = jsonObj.getJSONArray("data");

            for (int i = 0; i < TwoJsonArray.length(); i++) {
                JSONObject jsonObjTwo4 = TwoJsonArray.getJSONObject(i);
                List<CommentsOne.children> commentchild = new ArrayList<CommentsOne.children>();
                CommentsOne one = new CommentsOne();
                one.setId(jsonObjTwo4.getString("id"));
                one.setPost_id(jsonObjTwo4.getString("post_id"));
                one.setParentid(jsonObjTwo4.getString("parentid"));
                one.setContent(jsonObjTwo4.getString("content"));
                one.setCreatetime(jsonObjTwo4.getString("createtime")
                        + "000");
                one.setCom_like(jsonObjTwo4.getString("com_like"));
                one.setReplay_num(jsonObjTwo4.getString("replay_num"));
                one.setAvatar(jsonObjTwo4.getString("avatar"));
                // The nickname setter is fed from full_name, not user_nicename, so the server
                // field and the entity field names differ.
                one.setUser_nicename(jsonObjTwo4.getString("full_name"));
                one.setUid(jsonObjTwo4.getString("uid"));

                // children is fetched with get, which throws JSONException when the key is absent;
                // that ends the loop, keeping only earlier comments.
                JSONArray jsonArray2 = (JSONArray) jsonObjTwo4
                        .get("children");

                if (null != jsonArray2) {
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        JSONObject jsonObjTwo = jsonArray2.getJSONObject(j);
                        // children is created without an enclosing instance, so unlike HotChild
                        // and Answers it is a static nested class.
                        CommentsOne.children child = new CommentsOne.children();
                        child.setId(jsonObjTwo.getString("id"));
                        child.setPost_id(jsonObjTwo.getString("post_id"));
                        child.setParentid(jsonObjTwo.getString("parentid"));
                        child.setContent(jsonObjTwo.getString("content"));
                        child.setCreatetime(jsonObjTwo
                                .getString("createtime") + "000");
                        child.setCom_like(jsonObjTwo.getString("com_like"));
                        child.setReplay_num(jsonObjTwo
                                .getString("replay_num"));
                        child.setUser_nicename(jsonObjTwo
                                .getString("full_name"));
                        child.setAvatar(jsonObjTwo.getString("avatar"));
                        child.setTwoname(jsonObjTwo.getString("twoname"));

                        commentchild.add(child);
                    }
                    // The reply list is attached only after all replies parsed, so a bad reply
                    // drops its parent comment from the result.
                    one.setListchild(commentchild);
                }

                commentone.add(one);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commentone;
    }

    /**
     * 获取一级评论数据
     */
    public static List<Map<String, Object>> getCommentData3(String jsonStr) {
        // Every field here is read with opt methods, so a missing field becomes an empty string
        // and a missing children array becomes an empty list, instead of ending the loop as in
        // getCommentData.
        List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
        try {
            JSONObject obj = new JSONObject(jsonStr);
            // optJSONArray returns null when data is absent or not an array; the length call then
            // throws NullPointerException, which the catch of Exception below handles, so the
            // result is an empty list.
            JSONArray jsonArray = obj.optJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", jsonObj.optString("id"));
                map.put("post_id", jsonObj.optString("post_id"));
                // A missing createtime becomes just "000", because the suffix is appended to the
                // empty string optString returns.
                map.put("createtime", jsonObj.optString("createtime") + "000");
                map.put("content", jsonObj.optString("content"));
                map.put("parentid", jsonObj.optString("parentid"));
                map.put("com_like", jsonObj.optString("com_like"));
                map.put("replay_num", jsonObj.optString("replay_num"));
                map.put("user_nicename", jsonObj.optString("user_nicename"));
                // avatar is joined onto url3 here, unlike getCommentData, which stores it raw.
                map.put("avatar", url3 + jsonObj.optString("avatar"));
                JSONArray jsonArray2 = jsonObj.optJSONArray("children");

                List<Map<String, Object>> mlist2 = new ArrayList<Map<String, Object>>();
                if (null != jsonArray2) {
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        JSONObject jsonObj2 = jsonArray2.getJSONObject(j);
                        Map<String, Object> map2 = new HashMap<String, Object>();
                        map2.put("id", jsonObj2.optString("id"));
                        map2.put("post_id", jsonObj2.optString("post_id"));
                        map2.put("createtime", jsonObj2.optString("createtime") + "000");
                        map2.put("content", jsonObj2.optString("content"));
                        map2.put("parentid", jsonObj2.optString("parentid"));
                        map2.put("com_like", jsonObj2.optString("com_like"));
                        map2.put("replay_num", jsonObj2.optString("replay_num"));
                        map2.put("user_nicename", jsonObj2.optString("user_nicename"));
                        map2.put("avatar", url3 + jsonObj2.optString("avatar"));
                        mlist2.add(map2);
                    }
                }
                // Every top-level map gets a "children" entry holding a List of maps, possibly
                // empty, so callers can read it without a null check.
                map.put("children", mlist2);
                mlist.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mlist;
    }

    /**
     * 获取我的收藏列表
     */
    public static List<MessageItem> getMyShouCang(String jsonStr) {
        // Builds the favorites list from a top-level data array into MessageItem objects, using
        // the setters suffixed with 2; smeta is joined onto url3 and favo_id is kept for each
        // entry.
        List<MessageItem> tempList = new ArrayList<MessageItem>();
        try {
            JSONObject jsonobj = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonobj.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                // The cast expects each element to be an object; any other type throws
                // ClassCastException, which this JSONException catch does not handle.
                JSONObject jsonObjTwo4 = (JSONObject) jsonArray.get(i);
                MessageItem map3 = new MessageItem();
                map3.setTid2(jsonObjTwo4.getString("tid"));
                map3.setLike2(jsonObjTwo4.getString("post_like"));
                map3.setTitle2(jsonObjTwo4.getString("post_title"));
                map3.setHits2(jsonObjTwo4.getString("post_hits"));
                map3.setSemta2(url3 + jsonObjTwo4.getString("smeta"));
                map3.setFavo_id2(jsonObjTwo4.getString("favo_id"));
                map3.setComment_count2(jsonObjTwo4.getString("comment_count"));
                tempList.add(map3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    /**
     * 品类频道各分类数据接口
     */
    public static List<List<Map<String, Object>>> getFirstFourData(String jsonstr) {
        // Five lists, not four, are built, one per category in data, and returned inside one outer
        // list.
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> tempList2 = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> tempList3 = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> tempList4 = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> tempList5 = new ArrayList<Map<String, Object>>();
        List<List<Map<String, Object>>> li = new ArrayList<List<Map<String, Object>>>();

        // All five arrays are looked up before any loop runs, so a missing or mistyped key stops
        // the method before any element is read.
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject jsonObjectTwo = jsonObject.getJSONObject("data");
            // ----------城市-------------
            JSONArray jsonArray1 = (JSONArray) jsonObjectTwo.get("citys");
            // ----最热钱包数据-----------
            JSONArray jsonArray2 = (JSONArray) jsonObjectTwo.get("moneys");
            // -------------最热地产-----------
            JSONArray jsonArray3 = (JSONArray) jsonObjectTwo.get("estates");
            // -------------消费娱乐-----------
            JSONArray jsonArray4 = (JSONArray) jsonObjectTwo
                    .get("recreations");
            // -------------其他---------------
            JSONArray jsonArray5 = (JSONArray) jsonObjectTwo.get("others");

            // -----------循环遍历封装城市数据-----------
            for (int i = 0; i < jsonArray1.length(); i++) {
                // Each city row holds the same seven keys as the four loops below: smalllitpic
                // joined onto url3 and updatetime as a millisecond string.
                JSONObject jsonObjectTwo1 = jsonArray1.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", jsonObjectTwo1.getString("id"));
                map.put("pid", jsonObjectTwo1.getString("pid"));
                map.put("title", jsonObjectTwo1.getString("title"));
                map.put("shorttitle", jsonObjectTwo1.getString("shorttitle"));
                map.put("smalllitpic",
                        url3 + jsonObjectTwo1.getString("smalllitpic"));
                map.put("updatetime",
                        jsonObjectTwo1.getString("updatetime") + "000");
                map.put("comment_count",
                        jsonObjectTwo1.getString("comment_count"));
                tempList.add(map);
            }

            // -----------循环遍历封装钱包最热数据-------------
            for (int i = 0; i < jsonArray2.length(); i++) {
                // Money rows use the same seven keys as the city loop, so one adapter can render
                // every category.
                JSONObject jsonObjectTwo1 = jsonArray2.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", jsonObjectTwo1.getString("id"));
                map.put("pid", jsonObjectTwo1.getString("pid"));
                map.put("title", jsonObjectTwo1.getString("title"));
                map.put("shorttitle", jsonObjectTwo1.getString("shorttitle"));
                map.put("smalllitpic",
                        url3 + jsonObjectTwo1.getString("smalllitpic"));
                map.put("updatetime",
                        jsonObjectTwo1.getString("updatetime") + "000");
                map.put("comment_count",
                        jsonObjectTwo1.getString("comment_count"));
                tempList2.add(map);
            }

            // ----------循环遍历封装地产最热数据----------------
            for (int i = 0; i < jsonArray3.length(); i++) {
                // Estate rows repeat the same field copy into their own list.
                JSONObject jsonObjectTwo1 = jsonArray3.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", jsonObjectTwo1.getString("id"));
                map.put("pid", jsonObjectTwo1.getString("pid"));
                map.put("title", jsonObjectTwo1.getString("title"));
                map.put("shorttitle", jsonObjectTwo1.getString("shorttitle"));
                map.put("smalllitpic",
                        url3 + jsonObjectTwo1.getString("smalllitpic"));
                map.put("updatetime",
                        jsonObjectTwo1.getString("updatetime") + "000");
                map.put("comment_count",
                        jsonObjectTwo1.getString("comment_count"));
                tempList3.add(map);
            }

            // ---------循环便利封装消费娱乐-----------------
            for (int i = 0; i < jsonArray4.length(); i++) {
                // Entertainment rows repeat the same field copy into their own list.
                JSONObject jsonObjectTwo1 = jsonArray4.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", jsonObjectTwo1.getString("id"));
                map.put("pid", jsonObjectTwo1.getString("pid"));
                map.put("title", jsonObjectTwo1.getString("title"));
                map.put("shorttitle", jsonObjectTwo1.getString("shorttitle"));
                map.put("smalllitpic",
                        url3 + jsonObjectTwo1.getString("smalllitpic"));
                map.put("updatetime",
                        jsonObjectTwo1.getString("updatetime") + "000");
                map.put("comment_count",
                        jsonObjectTwo1.getString("comment_count"));
                tempList4.add(map);
            }

            // ---------------循环遍历封装其他-------------------
            for (int i = 0; i < jsonArray5.length(); i++) {
                // Rows from "others" repeat the same field copy into the fifth list.
                JSONObject jsonObjectTwo1 = jsonArray5.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", jsonObjectTwo1.getString("id"));
                map.put("pid", jsonObjectTwo1.getString("pid"));
                map.put("title", jsonObjectTwo1.getString("title"));
                map.put("shorttitle", jsonObjectTwo1.getString("shorttitle"));
                map.put("smalllitpic",
                        url3 + jsonObjectTwo1.getString("smalllitpic"));
                map.put("updatetime",
                        jsonObjectTwo1.getString("updatetime") + "000");
                map.put("comment_count",
                        jsonObjectTwo1.getString("comment_count"));
                tempList5.add(map);
            }

            // The outer list is filled only after all five loops finish, in fixed order: 0 citys,
            // 1 moneys, 2 estates, 3 recreations, 4 others. Any JSONException earlier returns an
            // empty outer list, never partial inner lists, so check its size before calling get.
            li.add(tempList);
            li.add(tempList2);
            li.add(tempList3);
            li.add(tempList4);
            li.add(tempList5);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return li;
    }

    /**
     * 品类频道-投票领头数据
     */
    public static List<Map<String, Object>> getVotingData(String jsonstr) {
        // Reads data.votes keeping only id and title, the smallest vote shape among these parsers.
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObj = new JSONObject(jsonstr);
            JSONObject jsonObjTwo = jsonObj.getJSONObject("data");
            JSONArray jsonArray = (JSONArray) jsonObjTwo.get("votes");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjTwo1 = jsonArray.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", jsonObjTwo1.getString("id"));
                map.put("title", jsonObjTwo1.getString("title"));
                tempList.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    /**
     * 品牌频道-品类推荐数据接口
     */
    public static List<Map<String, Object>> getCityBrandTopData(String jsonStr) {
        // data.recom is one object, so the list holds at most one map; mrecom_path is joined onto
        // url3 and updatetime becomes a millisecond string.
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObjectTwo = jsonObject.getJSONObject("data");
            JSONObject jsonObjectTwo1 = jsonObjectTwo.getJSONObject("recom");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", jsonObjectTwo1.getString("id"));
            map.put("pid", jsonObjectTwo1.getString("pid"));
            map.put("mrecom_path",
                    url3 + jsonObjectTwo1.getString("mrecom_path"));
            map.put("shorttitle", jsonObjectTwo1.getString("shorttitle"));
            map.put("title", jsonObjectTwo1.getString("title"));
            map.put("updatetime",
                    jsonObjectTwo1.getString("updatetime") + "000");
            tempList.add(map);
            // Logs the list size, which is always 1 at this point.
            Log.i("ct", tempList.size() + "sssssssss");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    /**
     * 品牌频道-品类非推荐数据的展示接口
     */
    public static List<Map<String, Object>> getCityBrandData(String jsonStr) {
        // Reads data.unrecoms into maps with smalllitpic joined onto url3 and updatetime as a
        // millisecond string, the same key set as getFirstFourData minus nothing but in a single
        // list.
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObjectTwo = jsonObject.getJSONObject("data");
            JSONArray jsonArray = (JSONArray) jsonObjectTwo.get("unrecoms");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectTwo1 = jsonArray.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", jsonObjectTwo1.getString("id"));
                map.put("pid", jsonObjectTwo1.getString("pid"));
                map.put("smalllitpic",
                        url3 + jsonObjectTwo1.getString("smalllitpic"));
                map.put("shorttitle", jsonObjectTwo1.getString("shorttitle"));
                map.put("comment_count",
                        jsonObjectTwo1.getString("comment_count"));
                map.put("title", jsonObjectTwo1.getString("title"));
                map.put("updatetime",
                        jsonObjectTwo1.getString("updatetime") + "000");
                tempList.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tempList;
    }

    /**
     * 品类详情-品牌详情
     */
    public static List<Map<String, Object>> getSingleBrand(String jsonStr) {
        // data.article is one object; the single map holds tid, author, content, title and counts,
        // with no timestamp or picture fields.
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObjOne = jsonObj.getJSONObject("data");
            JSONObject jsonObjTwo = jsonObjOne.getJSONObject("article");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("tid", jsonObjTwo.getString("tid"));
            map.put("post_author_name",
                    jsonObjTwo.getString("post_author_name"));
            map.put("post_content", jsonObjTwo.getString("post_content"));
            map.put("post_title", jsonObjTwo.getString("post_title"));
            map.put("post_hits", jsonObjTwo.getString("post_hits"));
            map.put("post_like", jsonObjTwo.getString("post_like"));
            map.put("comment_count", jsonObjTwo.getString("comment_count"));
            tempList.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    /**
     * 品类详情-品牌详情评论数目
     */
    public static List<Map<String, Object>> getSingleBrand2(String jsonStr) {
        // The count sits at data.commentNum.commentNum, an object under data with a field of the
        // same name, and comes back as a string in a one-map list.
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObjOne = jsonObj.getJSONObject("data");
            JSONObject jsonObjTwo = jsonObjOne.getJSONObject("commentNum");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("commentNum", jsonObjTwo.getString("commentNum"));
            tempList.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    /**
     * 品类详情-品牌详情更多品牌
     */
    public static List<Map<String, Object>> getSingleBrand3(String jsonStr) {
        // Reads data.coarticles into maps keyed by tid, with smeta joined onto url3 and
        // post_modified as a millisecond string.
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObjOne = jsonObj.getJSONObject("data");
            JSONArray jsonArray = (JSONArray) jsonObjOne.get("coarticles");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjTwo4 = jsonArray.getJSONObject(i);
                Map<String, Object> map3 = new HashMap<String, Object>();
                map3.put("tid", jsonObjTwo4.getString("tid"));
                map3.put("post_title", jsonObjTwo4.getString("post_title"));
                map3.put("smeta", url3 + jsonObjTwo4.getString("smeta"));
                map3.put("post_modified",
                        jsonObjTwo4.getString("post_modified") + "000");
                map3.put("comment_count",
                        jsonObjTwo4.getString("comment_count"));
                tempList.add(map3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    /**
     * 品类详情-品牌详情相关投票
     */
    public static List<Map<String, Object>> getAboutVote(String jsonStr) {
        // Reads data.covotes; smeta is stored raw, without url3, matching the other vote parsers.
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObjOne = jsonObj.getJSONObject("data");
            JSONArray jsonArray = (JSONArray) jsonObjOne.get("covotes");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjTwo4 = jsonArray.getJSONObject(i);
                Map<String, Object> map3 = new HashMap<String, Object>();
                map3.put("id", jsonObjTwo4.getString("id"));
                map3.put("title", jsonObjTwo4.getString("title"));
                map3.put("smeta", jsonObjTwo4.getString("smeta"));
                map3.put("keywords", jsonObjTwo4.getString("keywords"));
                map3.put("hits", jsonObjTwo4.getString("hits"));
                tempList.add(map3);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    /**
     * 品类频道-投票列表
     */
    public static List<Map<String, Object>> getVoteListData(String jsonStr) {
        // Here data is a top-level array, read with getJSONArray, and each element keeps only id
        // and title.
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonobj = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonobj.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                // The cast expects object elements; a ClassCastException from another type is not
                // caught here.
                JSONObject jsonObjTwo4 = (JSONObject) jsonArray.get(i);
                Map<String, Object> map3 = new HashMap<String, Object>();
                map3.put("id", jsonObjTwo4.getString("id"));
                map3.put("title", jsonObjTwo4.getString("title"));
                tempList.add(map3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    // ---------------首页搜索框接口---------------------------
    public static String getSearcherResult(String jsonStr) {
        // Returns the top-level message string, or null when the text or the field cannot be read,
        // so callers must check for null before comparing.
        String ss = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            ss = jsonObject.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("ct", "ss==" + ss);
        return ss;
    }

    /**
     * Reads data.posts for article search hits, keeping keywords and post_excerpt alongside tid,
     * title, count and a millisecond post_modified; smeta is joined onto url3.
     */
    public static List<Map<String, Object>> getSearcherArticle(String jsonStr) {
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonobj = new JSONObject(jsonStr);
            JSONObject jsonobj2 = jsonobj.getJSONObject("data");
            JSONArray jsonArray = (JSONArray) jsonobj2.get("posts");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjTwo4 = jsonArray.getJSONObject(i);
                Map<String, Object> map3 = new HashMap<String, Object>();
                map3.put("tid", jsonObjTwo4.getString("tid"));
                map3.put("post_title", jsonObjTwo4.getString("post_title"));
                map3.put("post_modified",
                        jsonObjTwo4.getString("post_modified") + "000");
                map3.put("comment_count",
                        jsonObjTwo4.getString("comment_count"));
                map3.put("keywords", jsonObjTwo4.getString("keywords"));
                map3.put("smeta", url3 + jsonObjTwo4.getString("smeta"));
                map3.put("post_excerpt", jsonObjTwo4.getString("post_excerpt"));

                tempList.add(map3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    /**
     * Reads data.votes for vote search hits, keyed by tid rather than id, with smeta stored raw.
     */
    public static List<Map<String, Object>> getSearcherVote(String jsonStr) {
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonobj = new JSONObject(jsonStr);
            JSONObject jsonobj2 = jsonobj.getJSONObject("data");
            JSONArray jsonArray = (JSONArray) jsonobj2.get("votes");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjTwo4 = jsonArray.getJSONObject(i);
                Map<String, Object> map3 = new HashMap<String, Object>();
                map3.put("tid", jsonObjTwo4.getString("tid"));
                map3.put("hits", jsonObjTwo4.getString("hits"));
                map3.put("keywords", jsonObjTwo4.getString("keywords"));
                map3.put("post_title", jsonObjTwo4.getString("post_title"));
                map3.put("smeta", jsonObjTwo4.getString("smeta"));
                tempList.add(map3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    // -----------登录接口------------------
    public static int getStatus(String jsonStr) {
        // Returns data.state as an int, or 0 when anything fails, so a real state of 0 and a
        // failure look alike.
        int ss = 0;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObjOne = jsonObj.getJSONObject("data");
            ss = jsonObjOne.getInt("state");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ss;
    }

    // ---------投票详情基础数据接口----------------
    public static List<Map<String, Object>> getArticleData(String jsonStr) {
        // Reads data.vote as one object; updatetime and endtime both become millisecond strings,
        // and the single map is added only after every field reads.
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObjOne = jsonObj.getJSONObject("data");
            JSONObject jsonObjTwo = jsonObjOne.getJSONObject("vote");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", jsonObjTwo.getString("id"));
            map.put("title", jsonObjTwo.getString("title"));
            map.put("updatetime",
                    jsonObjTwo.getString("updatetime") + "000");
            map.put("endtime",
                    jsonObjTwo.getString("endtime") + "000");
            map.put("shorttitle",
                    jsonObjTwo.getString("shorttitle"));
            map.put("nickname", jsonObjTwo.getString("nickname"));
            tempList.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    // ---------投票详情投票数据接口----------------
    public static List<Option> getArticleData2(String jsonStr) {
        // Pairs data.option.option and data.option.answer by index into Option objects, so the two
        // arrays must line up element by element.
        List<Option> tempList = new ArrayList<Option>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObjOne = jsonObj.getJSONObject("data");
            JSONObject jsonObjTwo = jsonObjOne.getJSONObject("option");
            JSONArray jsonObjTwo3 = jsonObjTwo.getJSONArray("option");
            JSONArray jsonObjTwo4 = jsonObjTwo.getJSONArray("answer");
            // The loop runs over the option array; if answer is shorter, get(i) throws at the
            // first missing index, and the list stops there with the earlier pairs kept.
            for (int i = 0; i < jsonObjTwo3.length(); i++) {
                Option op = new Option();
                // toString turns each element into text, so a numeric answer 5 is stored as "5".
                op.setTitle(jsonObjTwo3.get(i).toString());
                op.setNum(jsonObjTwo4.get(i).toString());
                // The same total is read for every Option: options ["A","B"] with answers [3,5]
                // and sum 8 give (A,"3",8) and (B,"5",8).
                op.setSum(jsonObjTwo.getInt("sum"));
                tempList.add(op);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    // ---------投票详情投票数据接口Sum----------------
    public static int getSum(String jsonStr) {
        // Returns data.option.sum as an int, or 0 when any level is missing.
        int ss = 0;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObjOne = jsonObj.getJSONObject("data");
            JSONObject jsonObjTwo = jsonObjOne.getJSONObject("option");
            ss = jsonObjTwo.getInt("sum");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ss;
    }

    // ---------点击投票返回信息
    public static String getvotejg(String jsonStr) {
        // Returns the top-level message after a vote, or null on failure, like getSearcherResult
        // without the log line.
        String ss = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            ss = jsonObj.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ss;
    }

    // -----------点赞调用接口--------------
    public static String getDianZan(String jsonStr) {
        // Returns the top-level message after a like, or null when it cannot be read.
        String ss = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            ss = jsonObj.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ss;
    }

    // ---------完善用户信息接口----------------
    public static List<Map<String, Object>> getUploadUserinfo(String jsonStr) {
        // Reads data.result as one object; uid is stored as an Integer from getInt while the other
        // three values are strings, so callers must cast them differently.
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObjOne = jsonObj.getJSONObject("data");
            JSONObject jsonObjTwo = jsonObjOne.getJSONObject("result");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("nickname", jsonObjTwo.getString("nickname"));
            map.put("avatar", jsonObjTwo.getString("avatar"));
            map.put("uid", jsonObjTwo.getInt("uid"));
            map.put("mobile", jsonObjTwo.getString("mobile"));
            tempList.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    // -------------我的投票中的投票-----------
    public static String getUidsData(String jsonStr) {
        // Returns the top-level message string, or null when the text or the field cannot be read.
        String ss = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            ss = jsonObj.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ss;
    }

    // ---------投票排名----------------
    public static List<MessageItem> getUidsData2(String jsonStr) {
        // Here data is a top-level array; entries fill the MessageItem setters suffixed with 3,
        // including record_id, with smeta stored raw.
        List<MessageItem> tempList = new ArrayList<MessageItem>();
        try {
            JSONObject jsonobj = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonobj.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjTwo4 = jsonArray.getJSONObject(i);
                MessageItem map3 = new MessageItem();
                map3.setId3(jsonObjTwo4.getString("id"));
                map3.setKeyword3(jsonObjTwo4.getString("keywords"));
                map3.setTitle3(jsonObjTwo4.getString("post_title"));
                map3.setHits3(jsonObjTwo4.getString("hits"));
                map3.setSmeta3(jsonObjTwo4.getString("smeta"));
                map3.setRecord_id(jsonObjTwo4.getString("record_id"));
                tempList.add(map3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tempList;
    }

    // ---------待评审投票列表----------------
    public static List<MessageItem> getUidsData3(String jsonStr) {
        // Same array walk as getUidsData2 but into the unsuffixed MessageItem setters and without
        // record_id, so the two lists fill different fields of the same type.
        List<MessageItem> tempList = new ArrayList<MessageItem>();
        try {
            JSONObject jsonobj = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonobj.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjTwo4 = jsonArray.getJSONObject(i);
                MessageItem map3 = new MessageItem();
                map3.setId(jsonObjTwo4.getString("id"));
                map3.setKeyword(jsonObjTwo4.getString("keywords"));
                map3.setTitle(jsonObjTwo4.getString("post_title"));
                map3.setHits(jsonObjTwo4.getString("hits"));
                map3.setSmeta(jsonObjTwo4.getString("smeta"));
                tempList.add(map3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tempList;
    }

    // ---------发布投票及排名----------------
    public static String FaBuPaiMing(String jsonStr) {
        // Returns the top-level message string, or null when it cannot be read.
        String ss = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            ss = jsonObj.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ss;
    }

    // ---------获取多级评论信息----------------
    public static List<Map<String, Object>> getCommentData2(String jsonStr) {
        // Reads a top-level data array of comments into maps with avatar joined onto url3 and
        // createtime as a millisecond string.
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjTwo4 = jsonArray.getJSONObject(i);

                Map<String, Object> map3 = new HashMap<String, Object>();
                map3.put("id", jsonObjTwo4.getString("id"));
                map3.put("post_id", jsonObjTwo4.getString("post_id"));
                map3.put("parentid", jsonObjTwo4.getString("parentid"));
                map3.put("content", jsonObjTwo4.getString("content"));
                map3.put("createtime",
                        jsonObjTwo4.getString("createtime") + "000");
                map3.put("com_like", jsonObjTwo4.getString("com_like"));
                map3.put("replay_num", jsonObjTwo4.getString("replay_num"));
                map3.put("user_nicename",
                        jsonObjTwo4.getString("user_nicename"));
                map3.put("avatar", url3 + jsonObjTwo4.getString("avatar"));
                // get throws when children is absent, so every comment must carry that key or the
                // loop ends there; replies are not copied into the map.
                JSONArray jsonArray2 = (JSONArray) jsonObjTwo4
                        .get("children");

                if (null != jsonArray2) {
                    jsonArray2.length();
                }
                tempList.add(map3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    // ---------获取二级评论信息和回复信息----------------
    public static List<Map<String, Object>> getTwoCommentData(String jsonStr) {
        // Reads data.comment into maps that carry uid, full_name and status; createtime is
        // formatted to yyyy-MM-dd here and avatar is stored raw.
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonarry = jsonObject.getJSONObject("data").getJSONArray("comment");

            for (int i = 0; i < jsonarry.length(); i++) {
                JSONObject jsonObjTwo4 = jsonarry.getJSONObject(i);
                Map<String, Object> map3 = new HashMap<String, Object>();
                map3.put("id", jsonObjTwo4.getString("id"));
                map3.put("uid", jsonObjTwo4.getString("uid"));
                map3.put("post_id", jsonObjTwo4.getString("post_id"));
                map3.put("parentid", jsonObjTwo4.getString("parentid"));
                map3.put("full_name", jsonObjTwo4.getString("full_name"));
                map3.put("com_like", jsonObjTwo4.getString("com_like"));
                // Seconds plus "000" go through getTime; a non-numeric createtime throws
                // NumberFormatException, which this JSONException catch does not handle.
                map3.put("createtime", getTime(jsonObjTwo4.getString("createtime") + "000"));
                map3.put("content", jsonObjTwo4.getString("content"));
                map3.put("status", jsonObjTwo4.getString("status"));
                map3.put("replay_num", jsonObjTwo4.getString("replay_num"));
                map3.put("avatar", jsonObjTwo4.getString("avatar"));
                tempList.add(map3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    // ---------获取二级评论的回复信息----------------
    public static List<Map<String, Object>> getTwoChildCommentData(String jsonStr) {
        // Reads data.replays with the same fields as getTwoCommentData plus path and twoname;
        // createtime is formatted to yyyy-MM-dd through getTime.
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonobject = jsonObject.getJSONObject("data");
            JSONArray jsonArray = (JSONArray) jsonobject.get("replays");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjTwo4 = jsonArray.getJSONObject(i);
                Map<String, Object> map3 = new HashMap<String, Object>();
                map3.put("id", jsonObjTwo4.getString("id"));
                map3.put("uid", jsonObjTwo4.getString("uid"));
                map3.put("post_id", jsonObjTwo4.getString("post_id"));
                map3.put("parentid", jsonObjTwo4.getString("parentid"));
                map3.put("full_name", jsonObjTwo4.getString("full_name"));
                map3.put("com_like", jsonObjTwo4.getString("com_like"));
                map3.put("createtime", getTime(jsonObjTwo4.getString("createtime") + "000"));
                map3.put("content", jsonObjTwo4.getString("content"));
                map3.put("status", jsonObjTwo4.getString("status"));
                map3.put("replay_num", jsonObjTwo4.getString("replay_num"));
                map3.put("avatar", jsonObjTwo4.getString("avatar"));
                map3.put("path", jsonObjTwo4.getString("path"));
                map3.put("twoname", jsonObjTwo4.getString("twoname"));
                tempList.add(map3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    // ---------发布评论----------------
    public static String PublishComment(String jsonStr) {
        // Returns the top-level message after posting a comment, or null when it cannot be read.
        String ss = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            ss = jsonObj.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ss;
    }

    // ---------删除评论----------------
    public static String DelComment(String jsonStr) {
        // Returns the top-level message after deleting a comment, or null when it cannot be read.
        String ss = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            ss = jsonObj.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ss;
    }

    // ---------关于我们----------------
    public static String getAboutWePhone(String jsonStr) {
        // Returns data as a string; getString coerces a non-string value such as an object to its
        // JSON text, and a missing key gives null.
        String ss = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            ss = jsonObj.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ss;
    }

    // ---------启动页面广告数据接口----------------
    public static List<Map<String, Object>> getAdver(String jsonStr) {
        // The fields sit directly in the data object; smeta and url are stored raw, and the list
        // holds one map or none.
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObjOne = jsonObj.getJSONObject("data");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", jsonObjOne.getString("id"));
            map.put("smeta", jsonObjOne.getString("smeta"));
            map.put("url", jsonObjOne.getString("url"));
            tempList.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    // ---------通过appuserid--获取用户信息----------------
    public static List<Map<String, Object>> getUserIdPhone(String jsonStr) {
        // Reads data as one object; uid is read with getInt and stored under the key "id" as an
        // Integer, so callers look it up by "id".
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObjectTwo = jsonObject.getJSONObject("data");
            Map<String, Object> map3 = new HashMap<String, Object>();
            map3.put("user_nicename", jsonObjectTwo.getString("user_nicename"));
            map3.put("avatar", jsonObjectTwo.getString("avatar"));
            map3.put("id", jsonObjectTwo.getInt("uid"));
            map3.put("site", jsonObjectTwo.getString("site"));
            tempList.add(map3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    /**
     * 推送的Json
     */
    public static List<Map<String, Object>> PushJsonData(String jsonStr) {
        // The push payload has no data wrapper: pushFlag and pushId are read from the top level as
        // strings into a one-map list.
        List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Map<String, Object> map3 = new HashMap<String, Object>();
            map3.put("pushFlag", jsonObject.getString("pushFlag"));
            map3.put("pushId", jsonObject.getString("pushId"));
            tempList.add(map3);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tempList;
    }
}
