/*
 * Hosts the Unity player and links native game calls to an ad middle layer, and translates
 * on-screen text. onCreate loads the PNG assets into memory, reads the saved dictionary file into
 * dic_data and the bundled assets dictionary into translated, then starts a 2-second timer and
 * initialises middleClass. Text passed to onTranslate is filtered by save, which returns a cached
 * translation or queues the text in waite_translate. The timer then translates one queued string
 * per tick and rewrites the dictionary file. onJniCall posts messages to the main thread, where
 * callJava shows an interstitial or a rewarded video and reports the reward back through onACB.
 */
package com.pritatec.sdk;

import a.b.c.MiddleADCallBack;
import a.b.c.MiddleOnCallBack;
import a.b.c.middleClass;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.pritatec.matchmanRun.R;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImplBasePluginMainActivity extends UnityPlayerActivity implements JniBridge{

    /**
     * Message code that the handler uses to tell JNI requests apart from other messages.
     */
    static final int HANDLER_MSG_CALLJAVA = 1000;
    private Context context_this;
    //读取图片Bin数组
    private Map<String, byte[]> mAtlasData;
    //定义计数器
    private int index = 0;
    //定义翻译状态（防止多次翻译，影响性能）
    private boolean isTranslateRuning = false;
    /**
     * Started in onCreate and cancelled in onDestroy, so its ticks stop with the activity.
     */
    private Timer timer;

    /**
     * Text of the dictionary file in the app files dir; the timer only appends to it and writes it
     * back, and lookups never parse it.
     */
    String dic_data = "";
    /**
     * Both methods are empty, so exit and FiveOnSet notifications from middleClass have no effect
     * here.
     */
    public MiddleOnCallBack onCallBack = new MiddleOnCallBack() {
        @Override
        public void ExitGame(boolean bl) {

        }

        @Override
        public void FiveOnSet(String name, boolean bl) {

        }
    };
///翻译
    HashMap<String,String> waite_translate  = new HashMap<>(); //存储需要翻译的
    /**
     * Read by save; filled at startup from the assets dictionary and later by the timer, never
     * from dic_data.
     */
    HashMap<String,String> translated  = new HashMap<>();     //存储已经翻译好的 == dic_data

    private String translation(String content)
    {
        // With no active network this returns "" without a request; the timer treats "" as a
        // failure and keeps the key queued.
        ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            //利用GoogleTranslateUtil的request(content)请求翻译结果
            return GoogleTranslateUtil.getInstance().request(content);
        }
        return "";
    }

    ///翻译
        /**读取字典*/
    public static String reader(String path) throws IOException {
        String str = "";
        String strLine = "";
            // Any IOException, including a missing file on first run, is caught here, so the
            // result is "" rather than an exception.
            try {
                //读取文本文件
                FileReader fileReader = new FileReader(path);
                BufferedReader reader = new BufferedReader(fileReader);
                while ((strLine = reader.readLine()) != null){
                    // Blank lines are dropped and every kept line ends in "\n", whatever line
                    // ending the file used.
                    if(!strLine.trim().isEmpty()) {//判断不空行
                        str = str + strLine + "\n";
                    }
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        return  str;
    }

    public String getFromAssets(String fileName){
        try (InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open(fileName) );
            BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line="";
            String Result="";
            while((line = bufReader.readLine()) != null)
            {
                // Each line is "key|value" with both sides trimmed; a line without "|" throws, and
                // the catch ends the load there, keeping the entries already read.
                String[] data = line.split("\\|");
                String k = data[0].trim();
                String v = data[1].trim();
                // A value written as two double quotes stands for an empty translation.
                if(v.equals("\"\"")){
                    translated.put(k,"");
                }
                else
                    translated.put(k,v);

                // Lines are joined with no separator; onCreate ignores this returned text.
                Result += line;
            }
            return Result;
        }catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only HANDLER_MSG_CALLJAVA messages reach callJava; the handler drops all others.
            if (msg.what == HANDLER_MSG_CALLJAVA) {

                callJava((String) msg.obj);
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置无标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        context_this = this;

        //预先读取Bin
        try {
            // An IOException here leaves mAtlasData holding only the files read before the
            // failure.
            preReadAtlas();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //读取字典
        String file = context_this.getFilesDir()+"/dictionary.txt";
        try {
            dic_data = reader(file);

        } catch (IOException e) {
            e.printStackTrace();
        }
        //预读字典
        getFromAssets("dictionary.txt");

        Log.d("=========mili", "ImplBasePluginMainActivity");
        super.onCreate(savedInstanceState);
        registerCallBack(this);

        ///翻译
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // index is never changed in this class, so this passes whenever anything is queued
                // and no earlier tick is still running.
                if(index < waite_translate.size() && isTranslateRuning == false) {
                    isTranslateRuning = true;
                        for (String key : waite_translate.keySet()) {
                            Log.e("translate", "waite_translate.get(key) : " + waite_translate.get(key) + "  key: " + key);
                            // Every queued key is stored with "1", so the loop picks the first key
                            // the map returns.
                            if(waite_translate.get(key).equals("1")) {
                                    //翻译
                                String result = translation(key);
                                // When the result is "", the key stays queued for a retry. On
                                // success the key is cached and appended unless "\n" + dic_data
                                // already holds "\n key|". The added "\n" lets the first line
                                // match: with dic_data "\n HELLO|hola\n", the key HELLO is not
                                // added again.
                                if(result.equals("")==false) {
                                    translated.put(key, result);
                                    // Each new pair goes after a "\r\n " separator. reader() later
                                    // drops the blank part but keeps the leading space, so each
                                    // pair is a line " key|translation".
                                    if(("\n" + dic_data).contains("\n " + key + "|")==false) {
                                    dic_data = dic_data + "\r\n " + key +"|"+ result;
                                }
                                waite_translate.remove(key);
                                 }
                                // The break limits work to one request per tick and leaves the
                                // loop before it goes on after the removal.
                                break;
                            }
                        }
                    BufferedWriter writer = null;
                    try {
                        // The file is opened with append false, so each tick replaces it with the
                        // whole of dic_data, even when the translation failed.
                        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file,false)));
                        writer.write(dic_data);
                        writer.write("\r\n");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Cleared only after the write, so the next tick cannot start while a request
                    // or write is still running.
                    isTranslateRuning = false;
                }
            }
        }, 0, 2000);

        //初始化MiddleClass
        middleClass.getInstance().init(this, this, true, false);

        // Packages whose name ends in "mi" get no support button.
        if (!getPackageName().endsWith("mi")) // 小米不加
            addBtn();

    }



    @Override
    public void onJniCall(String msg) {
        // Whatever thread calls this, the message is handled through the main-looper handler, so
        // callJava runs on the UI thread.
        Message m = new Message();
        m.what = HANDLER_MSG_CALLJAVA;
        m.obj = msg;
        handler.sendMessage(m);
    }



    /**
     * 预先读取所有Atlas.png图片
     */
    private void preReadAtlas() throws IOException {
        //调用AssetManager读取制定路径下的所有文件
        String[] list = getAssets().list("set_png");
        mAtlasData = new HashMap<String, byte[]>();
        for (String str :
                list) {
            InputStream open = getResources().getAssets().open("set_png/" + str);
            // The buffer size comes from available(), and a single read fills it.
            byte[] bytes = new byte[open.available()];
            open.read(bytes);
            open.close();
            // Keys drop ".png", so "set_png/a.png" is stored under "a".
            mAtlasData.put(str.replace(".png", ""), bytes);
        }
    }

    /**
     * 模拟JNI读取Atlas图片方法
     *
     * @return byte[] or null
     */
    private byte[] readpng(String str) {
        // Names that were never loaded return null.
        if (mAtlasData.get(str) != null) {
            return mAtlasData.get(str);
        }
        return null;
    }

    public boolean isContainChinese(String str) {
        // 根据字符串的unicode编码判断中文范围
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        } else return false;
    }

    public boolean isContainEnglish(String str) {
        // 判断是否含有两个以上连续的大写字母
        Pattern p = Pattern.compile("[A-Z]{2,}");//包含单词的都算上
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        } else
            return false;
    }

    public boolean isNumberic(String str) {
        Pattern p0 = Pattern.compile("\\+([0-9])+");//+30  +2
        Pattern p1 = Pattern.compile("([0-9])+");//12334:匹配一个或多个数字 其中p.matcher("\\d+")也可以写成p.matcher("[0-9]+")或p.matcher("\\d{1,}")
        Pattern p2 = Pattern.compile("(([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*)K)");//匹配正浮点数
        Pattern p3 = Pattern.compile("[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*");//匹配正浮点数
        Pattern p4 = Pattern.compile("(([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*) RUB)");//匹配正浮点数
        Pattern p6 = Pattern.compile("([0-9]+ [0-9]+)");//1000 2000
        Pattern p7 = Pattern.compile("([0-9]+)%");  //12%
        Pattern p8 = Pattern.compile("([0-9]+)/([0-9]+)");//1230/12900
        Pattern p9 = Pattern.compile("\\+[0-9]+K");//+1950K
        Pattern p10= Pattern.compile("[0-9]+ M");//22279 M
        Pattern p11= Pattern.compile("[0-9]+ / [0-9]+");//1230 / 12900
        Pattern p12= Pattern.compile("([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*)M");//3.0M
        Pattern p13= Pattern.compile("[0-9]+ %");//15430 %
        Pattern p14= Pattern.compile("\\d+,\\d+,\\d+");//115,316,360
        Pattern p15 = Pattern.compile("\\d+,\\d+");
        Pattern p16 = Pattern.compile("\\d+");
        // Each pattern must match the whole string, so "1,250", "12%", "+30" and "3.0M" count as
        // numeric, but "Level 12" does not.
        return p0.matcher(str).matches()
                || p1.matcher(str).matches()
                || p2.matcher(str).matches()
                || p3.matcher(str).matches()
                || p4.matcher(str).matches()
                || p6.matcher(str).matches()
                || p7.matcher(str).matches()
                || p8.matcher(str).matches()
                || p9.matcher(str).matches()
                || p10.matcher(str).matches()
                || p11.matcher(str).matches()
                || p12.matcher(str).matches()
                || p13.matcher(str).matches()
                || p14.matcher(str).matches()
                || p15.matcher(str).matches()
                || p16.matcher(str).matches();
    }


    //过滤数字和不含英文的文本
    public String save(String s) throws IOException {
                        // The red bullet markup is removed before the tests, so it never becomes
                        // part of a key.
                        if(s.contains("<COLOR='RED'>•</COLOR>")){
                            s=s.replace("<COLOR='RED'>•</COLOR>","");
                        }

                        if(isNumberic(s)) {
                            return "";
                        }
                        else if(isContainEnglish(s)==false) {
                            return "";
                        }
                        String keystr = s.trim();
                        if(translated.containsKey(keystr))
                            return translated.get(keystr);
                        // An unknown key returns "" for now; after the timer translates it, the
                        // next call with the same text returns the translation.
                        waite_translate.put(keystr, "1");
            return "";
    }

//处理UI
    public String onTranslate(String s) {
            // Labels are uppercased, so dictionary keys are uppercase. For example,
            // "Hello\n\"World\"" becomes the key HELLOWORLD, because newlines are removed without
            // adding a space.
            String s2 = s.toUpperCase(); //字母统一大写
        switch (s2) {
            case "SHOP":
            case "CAMPAIGN":
            case "SKINS":
            case "BUY":
                return "";
            default:
                s2 = s2.replaceAll("\n", "");
                s2 = s2.replaceAll("\"", "");
                // Matches the Chinese prompt text after uppercasing (which leaves it unchanged)
                // and returns fixed text without a lookup.
                if(s2.contains("我们建议先播放广告系列"))
                    return "你确定吗？我们建议先从经验模式开始。";
                try {
                    return save(s2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        middleClass.getInstance().onResume(this, onCallBack);
    }

    @Override
    protected void onPause() {
        super.onPause();
        middleClass.getInstance().onPause(this, onCallBack);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        middleClass.getInstance().onDestroy(onCallBack);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handed to middleClass.otherExit, so the default handling does not
        // finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //退出
            middleClass.getInstance().otherExit(onCallBack);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    protected void callJava(String msg){
        switch (msg) {
                case "Interstitial":
                //播放插屏
                middleClass.getInstance().InsertAD(false);
                break;
            case "inner_ad"://全屏视频
                // The reward is reported to native code only when ADreward gets true, passing the
                // original message as the position.
                middleClass.getInstance().Video(true, new MiddleADCallBack() {
                    @Override
                    public void ADreward(boolean bl) {
                        if (bl) {
                            //通知原生层广告已播放完
                            onACB(msg,true);
                        }
                    }
                });
                break;
        }
        // Every message is logged, including ones that match neither case.
        Logger.log(msg);
    }
    public void addBtn() {
        Button m_Button = new Button(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        m_Button.setBackgroundResource(R.drawable.kefu);
        // 定位FrameLayout显示位置
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // These sizes and margins are in pixels, so the 80×80 button looks smaller on denser
        // screens.
        params.rightMargin = 20;
        params.bottomMargin = 20;
        params.height = 80;
        params.width = 80;
        addContentView(m_Button, params);
        m_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setDialog();
            }
        });
    }

    void setDialog(){
        new AlertDialog.Builder(this).setTitle("客服联系").setCancelable(false).setPositiveButton("OK", null)
                .setMessage("尊敬的玩家，您好，如果您有任何疑问或者投诉，请联系我们，我们将竭诚为您解答和服务。\n 客服QQ：123456789\n 办公时间：08:00-19:00 (全年)")
                .create().show();
    }



    public native void registerCallBack(Object obj);
    public native void onACB(String pos, boolean bl);

}
