/*
 * Exercises the main activity's onTranslate: fixed answers, and empty results for numbers, Chinese
 * and non-uppercase text. It also covers the online lookup of unknown text through the local
 * server, saving the result, and behaviour without a network or with a failing request. Each test
 * launches a fresh activity. onTranslate gives an empty string while no answer is known.
 */
package com.pritatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
    private ImplBasePluginMainActivity activity;

    @Before
    public void launch() throws Exception {
        activity = (ImplBasePluginMainActivity) Start.launch().get();
    }

    @Test
    public void onTranslateAnswersFromRulesAndDictionary() {
        assertEquals("开始游戏", activity.onTranslate("Play"));
        // Quotes and the trailing newline are expected to be stripped, and case ignored, before
        // the lookup.
        assertEquals("设置", activity.onTranslate("\"settings\"\n"));
        assertEquals("", activity.onTranslate("watch ad"));
        assertEquals("", activity.onTranslate("Shop"));
        assertEquals("", activity.onTranslate("1,200"));
        assertEquals("", activity.onTranslate("你好 x"));
        // Chinese text can also be rewritten: one known phrase is expected to be replaced by
        // another.
        assertEquals("你确定吗？我们建议先从经验模式开始。", activity.onTranslate("你确定吗？我们建议先播放广告系列。"));
        // Markup tags and the bullet in front of the text are expected to be removed before the
        // lookup.
        assertEquals("开始游戏", activity.onTranslate("<color='red'>•</color>Play"));
        assertEquals("", activity.onTranslate("Level Failed"));
        // Unknown text is queued in waite_translate under its upper-case form with the value "1".
        assertEquals("1", activity.waite_translate.get("LEVEL FAILED"));
    }

    @Test
    public void unknownTextIsTranslatedOnlineAndSavedOnce() throws Exception {
        activity.onTranslate("Level Failed");
        // The lower-case repeat maps to the same key, so the file checked below holds a single
        // entry.
        activity.onTranslate("level failed");
        // Polls for up to 50 × 100 ms = 5 s for the online answer to arrive.
        for (int i = 0; i < 50 && activity.onTranslate("Level Failed").isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("【LEVEL FAILED】", activity.onTranslate("level failed"));
        Thread.sleep(2500);
        String saved = ImplBasePluginMainActivity.reader(activity.getFilesDir() + "/dictionary.txt");
        // The server's reply for LEVEL FAILED is the key inside 【】, saved as one key|value line
        // after the same leading space seen in the loaded dictionary.
        assertEquals(" LEVEL FAILED|【LEVEL FAILED】\n", saved);
    }

    @Test
    public void nothingIsTranslatedWithoutNetwork() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network no lookup is made, so the text stays queued and unanswered.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.onTranslate("Level Failed");
        Thread.sleep(2500);
        assertEquals("", activity.onTranslate("Level Failed"));
        assertEquals("1", activity.waite_translate.get("LEVEL FAILED"));
    }

    @Test
    public void failedRequestGivesNoTranslation() {
        String url = System.getProperty("translate.url");
        // With the path changed to /missing the local server has no handler and answers 404, which
        // request turns into "".
        System.setProperty("translate.url", url.replace("/translate_a/single", "/missing"));
        try {
            assertEquals("", GoogleTranslateUtil.getInstance().request("Level Failed"));
        } finally {
            System.setProperty("translate.url", url);
        }
    }

    @Test
    public void textChecks() {
        // Every one of these must count as a number: signs, decimals, thousands separators, K or M
        // suffixes, percent, ratios and a currency word; text with other words, such as LEVEL 3,
        // must not.
        for (String number : new String[]{"+30", "12334", "1.5K", "3.0", "9.99 RUB", "1000 2000", "12%",
                "1230/12900", "+1950K", "22279 M", "1230 / 12900", "3.0M", "15430 %", "115,316,360", "1,200"}) {
            assertTrue(number, activity.isNumberic(number));
        }
        assertFalse(activity.isNumberic("LEVEL 3"));
        assertFalse(activity.isNumberic("3 LIVES"));

        assertTrue(activity.isContainEnglish("OK"));
        // isContainEnglish is expected to be true only for upper-case letters, as Ok and A 1 both
        // give false.
        assertFalse(activity.isContainEnglish("Ok"));
        assertFalse(activity.isContainEnglish("A 1"));

        assertTrue(activity.isContainChinese("abc中"));
        assertFalse(activity.isContainChinese("abc123"));
    }

    @Test
    public void readerGivesEmptyForMissingFile() throws Exception {
        assertEquals("", ImplBasePluginMainActivity.reader(activity.getFilesDir() + "/missing.txt"));
    }
}
