/*
 * Exercises the networking and data layer directly. It covers JSONParser mapping into model
 * classes, task callbacks, BaseHttpsManager's response cache, API errors and network failures,
 * signed POST requests and WeatherDao storage. The server-backed tests use ServerRule's server,
 * and stopping that server makes requests fail at the network level.
 */
package cn.ralravex.locker.api;

import android.app.Application;

import cn.briletia.common.exception.CustomException;
import cn.briletia.common.exception.JSONParseException;
import cn.briletia.common.json.JSONParser;
import cn.briletia.common.net.Api;
import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.briletia.common.util.MD5Utils;
import cn.ralravex.locker.ServerRule;
import cn.ralravex.locker.database.WeatherDao;
import cn.ralravex.locker.exception.APIException;
import cn.ralravex.locker.model.BannersInfo;
import cn.ralravex.locker.model.IncomeInfo;
import cn.ralravex.locker.model.RespMsg;
import cn.ralravex.locker.model.TaskInfoList;
import cn.ralravex.locker.model.UserLevel;
import cn.ralravex.locker.model.Weather;
import cn.ralravex.locker.task.UserLevelTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void jsonMapsOntoTheModelsFieldsNestedBeansAndArrays() throws Exception {
        // The sample shows the parser's conversions. A JSON number fills a String field, and
        // numeric strings fill double and int fields. An unknown key such as extra is ignored, and
        // a null array element stays null.
        TaskInfoList tasks = JSONParser.parse(TaskInfoList.class,
                "{\"code\":10000,\"extra\":{\"x\":1},\"list\":[{\"task_id\":101,\"amount\":\"2.5\",\"livetime\":\"30\",\"title\":\"t\"},null]}");
        assertEquals("101", tasks.list[0].task_id);
        assertEquals(2.5, tasks.list[0].amount, 0);
        assertEquals(30, tasks.list[0].livetime);
        assertNull(tasks.list[1]);
        IncomeInfo income = JSONParser.parse(IncomeInfo.class, "{\"current_gold\":12,\"buff\":[{\"title\":\"b\",\"is_enabled\":1}]}");
        assertEquals("12", income.current_gold);
        assertEquals(1, income.buff[0].is_enabled);
        UserLevel level = JSONParser.parse(UserLevel.class, "{\"vip\":{\"level\":\"2\",\"percent\":0.5}}");
        assertEquals("2", level.getVip().getLevel());
        assertEquals(0.5, level.getVip().getPercent(), 0);
        // Each input breaks a different rule: empty text, a top-level array instead of an object,
        // a number where an array belongs, and a non-numeric string for a double. Every one must
        // raise JSONParseException.
        for (String bad : new String[]{"", "[1]", "{\"list\":5}", "{\"list\":[{\"amount\":\"much\"}]}"}) {
            try {
                JSONParser.parse(TaskInfoList.class, bad);
                fail(bad);
            } catch (JSONParseException expected) {
            }
        }
    }

    @Test
    public void everyCallbackOfATaskHearsTheResult() throws Exception {
        rule.register("13800000101", "abc123");
        final List<String> heard = new ArrayList<>();
        UserLevelTask task = new UserLevelTask(app(), ApiRequests.userLevel());
        // setCallback is called twice and both callbacks hear the success, so each call adds a
        // listener instead of replacing the earlier one.
        for (final String name : new String[]{"screen", "refresh view"}) {
            task.setCallback(new TaskCallback() {
                @Override
                public void onSuccess(Task t, Object result) {
                    heard.add(name);
                }
            });
        }
        task.execute();
        ServerRule.idle();
        assertEquals(2, heard.size());
        assertNotNull(((UserLevel) task.getResult()).getVip());
    }

    @Test
    public void aRepeatedRequestFindsTheCachedAnswer() throws Exception {
        // The first load, with both flags true, leaves its answer available for loadCached. After
        // the server stops, the cached bean and a fresh flagged load both still equal the
        // original.
        BannersInfo fresh = (BannersInfo) BaseHttpsManager.loadWithFlags(ApiRequests.config(), true, true);
        rule.server.stop();
        // built later, so its timestamp differs
        BannersInfo cached = (BannersInfo) BaseHttpsManager.loadCached(ApiRequests.config());
        assertEquals(fresh, cached);
        // a request that gets no answer falls back to it
        assertEquals(fresh, BaseHttpsManager.loadWithFlags(ApiRequests.config(), true, true));
    }

    @Test
    public void aNotFoundAnswerIsAnApiError() throws Exception {
        rule.register("13800000102", "abc123");
        // A path the server does not know, signed like a real request, must come back as an
        // APIException whose error carries code 40004.
        DefaultRequestHeaders missing = new DefaultRequestHeaders(new Api("http://api.example/index.php", "/user/unknown", RespMsg.class));
        ApiRequests.signRequest(missing);
        try {
            BaseHttpsManager.loadWithFlags(missing, false, false);
            fail();
        } catch (APIException e) {
            assertEquals(40004, e.getError().code);
        }
    }

    @Test
    public void aPostIsSignedOverTheParametersItSends() throws Exception {
        rule.register("13800000103", "abc123");
        DefaultRequestHeaders post = ApiRequests.login("13800000103", MD5Utils.md5("abc123"));
        // The test uses method 1 to send the login as a POST. A token in the reply shows that the
        // server accepted the signature computed over the posted parameters.
        post.setMethod(1);
        assertNotNull(((RespMsg) BaseHttpsManager.loadWithFlags(post, false, false)).token);
    }

    @Test
    public void aNetworkFailureFailsTheTaskWithItsMessage() throws Exception {
        rule.server.stop();
        try {
            // With the server down, a direct load throws CustomException with code -1. A task
            // failing the same way passes -1 to onFailure and shows the network toast.
            BaseHttpsManager.loadWithFlags(ApiRequests.checkVersion(), false, false);
            fail();
        } catch (CustomException e) {
            assertEquals(-1, e.getCode());
        }
        final Object[] failure = new Object[1];
        UserLevelTask task = new UserLevelTask(app(), ApiRequests.userLevel());
        task.setCallback(new TaskCallback() {
            @Override
            public void onSuccess(Task t, Object result) {
            }

            @Override
            public void onFailure(Task t, Object result) {
                failure[0] = result;
            }
        });
        task.execute();
        ServerRule.idle();
        assertEquals(-1, failure[0]);
        assertEquals("哎呀，网络好像不太好，检查一下吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedBeansSurviveSerialization() {
        Weather weather = new Weather();
        weather.weather = "晴";
        weather.temp = "3";
        // Writer and reader are separate WeatherDao instances, so the bean has to come back
        // through storage rather than from the object that saved it.
        new WeatherDao(app()).saveWeather(weather);
        Weather stored = new WeatherDao(app()).getWeather();
        assertEquals("晴", stored.weather);
        assertEquals("3", stored.temp);
    }
}
