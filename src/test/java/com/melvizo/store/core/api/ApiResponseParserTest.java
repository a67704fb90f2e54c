package com.melvizo.store.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.melvizo.store.core.bean.BaseModuleDataItemBean;
import com.melvizo.store.core.bean.BaseModuleInfoBean;
import com.melvizo.store.core.bean.BaseRankListBean;
import com.melvizo.store.core.data.ModuleRequest;
import com.melvizo.utils.net.request.HttpRequest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiResponseParserTest {
    /**
     * The Robolectric Application, whose preferences the rule writes the server URL into before
     * each test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public StoreServer server = new StoreServer(context);

    @Test
    public void categoryPagesEndWithoutTrendings() {
        // Rows per page for pages 1 to 3 of category 100260.
        int[] sizes = new int[3];
        for (int page = 1; page <= 3; page++) {
            StoreServer.Answer answer = new StoreServer.Answer();
            ApiResponseParser.loadTrendingPage(context, 100260, page, answer);
            assertEquals(1, ApiResponseParser.getResultCode(answer.json));
            List<BaseRankListBean> list = BaseRankListBean.parseJsonArray(null, answer.json.optJSONArray("trendings"));
            // A page without a trendings array counts as 0 rows; that is how page 3 ends the list.
            sizes[page - 1] = list == null ? 0 : list.size();
            if (list != null) {
                assertEquals("Puzzle", list.get(0).getContentInfo().getCategory());
            }
        }
        assertEquals(5, sizes[0]);
        assertEquals(1, sizes[1]);
        assertEquals(0, sizes[2]);
    }

    @Test
    public void modulePageGivesChildModulesWithTheirContents() {
        StoreServer.Answer answer = new StoreServer.Answer();
        ModuleRequest.request(context, 101, 1, answer);
        JSONObject datas = answer.json.optJSONObject("datas");
        BaseModuleDataItemBean home = new BaseModuleDataItemBean();
        // The whole datas object is passed in as well, so the child modules that module 101 names
        // can be found and filled from it.
        home.parseJsonObject(datas.optJSONObject("101"), datas);
        List<BaseModuleInfoBean> children = home.getModuleInfoList();
        assertEquals(6, children.size());
        assertEquals(1, children.get(0).getModuleDataItem().getClientPos());
        BaseModuleDataItemBean grid = children.get(3).getModuleDataItem();
        assertEquals(13, grid.getLayout());
        assertEquals(6, grid.getContentResourceInfoList().size());
        assertTrue(grid.getContentResourceInfoList().get(0).getAppInfo().getIcon().startsWith(server.baseUrl()));
    }

    @Test
    public void failuresReachTheirCallbacks() {
        StoreServer.Answer unknown = new StoreServer.Answer();
        // Module 4242 is not known to the server: the request completes, but the result code is
        // not 1.
        ModuleRequest.request(context, 4242, 1, unknown);
        assertFalse(ApiResponseParser.getResultCode(unknown.json) == 1);

        StoreServer.Answer missing = new StoreServer.Answer();
        // A path the server doesn't serve ends in onHttpError with 404; onSuccess never runs, so
        // json stays null.
        new HttpRequest(server.baseUrl() + "/store/nothing").execute(missing);
        assertEquals(404, missing.httpStatus);
        assertNull(missing.json);

        // With the server stopped the connection fails, which reaches onError with
        // HttpRequest.ERROR_IO.
        server.server().stop();
        StoreServer.Answer refused = new StoreServer.Answer();
        ApiResponseParser.requestHotWords(context, refused);
        assertEquals(HttpRequest.ERROR_IO, refused.errorCode);
        // With no response at all, getResultCode gives -1.
        assertEquals(-1, ApiResponseParser.getResultCode(null));
    }
}
