package com.jaltero.ncbase.network

import com.jaltero.ncbase.service.UploadApiService
import com.jaltero.ncbase.service.model.UploadKeyModel
import io.reactivex.disposables.Disposable
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The server envelope (ResultData) and the mapping of transport errors to (code, message) in
 * ResponseObserver / ResponseObserver2, through the app's Retrofit pointed at a mock server.
 */
@RunWith(RobolectricTestRunner::class)
class ResponseObserverTest {
    private val server = MockWebServer()

    /** Records what the observer was told. */
    private class Recorder : ResponseObserver<UploadKeyModel>() {
        var success: UploadKeyModel? = null
        var succeeded = false
        var failedCode: Int? = null
        var failedMsg: String? = null

        // Nothing needs disposing, because blockingSubscribe ends when the single request ends.
        override fun onSubscribe(d: Disposable) {
        }

        override fun onSuccess(data: UploadKeyModel?) {
            succeeded = true
            success = data
        }

        override fun onFailed(code: Int, msg: String) {
            failedCode = code
            failedMsg = msg
        }
    }

    @Before
    fun setUp() {
        server.start()
        initRetrofit(RuntimeEnvironment.getApplication(), server.url("/").toString())
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    private fun request(): Recorder {
        val recorder = Recorder()
        // blockingSubscribe runs the call to completion on this thread, so the recorder is filled
        // when this returns.
        networkRetrofit().create(UploadApiService::class.java).getUploadInfo().blockingSubscribe(recorder)
        return recorder
    }

    private fun json(code: Int, body: String) =
            MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

    @Test
    fun envelopeRetDecidesBetweenSuccessAndFailure() {
        // ret true on HTTP 200 goes to onSuccess with data. getUploadInfo requests /api/image.
        server.enqueue(json(200, """{"ret":true,"data":{"name":"key-1","token":"tk"}}"""))
        val ok = request()
        assertEquals(true, ok.succeeded)
        assertEquals("key-1", ok.success?.name)
        assertEquals("/api/image", server.takeRequest().path)

        // ret false on HTTP 200 is a failure that carries errorCode and errorMsg.
        server.enqueue(json(200, """{"ret":false,"errorCode":1001,"errorMsg":"库存不足","data":null}"""))
        val failed = request()
        assertEquals(false, failed.succeeded)
        assertEquals(1001, failed.failedCode)
        assertEquals("库存不足", failed.failedMsg)

        // a blank errorMsg falls back to errorAuthMsg, a missing errorCode to 500
        server.enqueue(json(200, """{"ret":false,"errorMsg":"","errorAuthMsg":"无权限","data":null}"""))
        val auth = request()
        assertEquals(500, auth.failedCode)
        assertEquals("无权限", auth.failedMsg)
    }

    @Test
    fun httpErrorsTakeTheMessageFromTheErrorBody() {
        // On an HTTP error, errorAuthMsg is taken even though errorMsg is set, unlike the 200 case
        // above.
        server.enqueue(json(401, """{"ret":false,"errorCode":401,"errorMsg":"x","errorAuthMsg":"登录已过期"}"""))
        val unauthorized = request()
        assertEquals(401, unauthorized.failedCode)
        assertEquals("登录已过期", unauthorized.failedMsg)

        server.enqueue(json(500, """{"ret":false,"errorCode":500,"errorMsg":"服务器错误"}"""))
        val serverError = request()
        assertEquals(500, serverError.failedCode)
        assertEquals("服务器错误", serverError.failedMsg)

        // the 402 (token) branch of the client's interceptor must leave the body to the observer
        server.enqueue(json(402, """{"ret":false,"errorCode":40201,"errorMsg":"获取token失败"}"""))
        val token = request()
        // The reported code is the HTTP status 402, not the body's errorCode 40201.
        assertEquals(402, token.failedCode)
        assertEquals("获取token失败", token.failedMsg)

        // no JSON in the body: the HTTP reason phrase
        server.enqueue(MockResponse().setResponseCode(404).setBody("not found"))
        val notFound = request()
        assertEquals(404, notFound.failedCode)
        assertEquals("Client Error", notFound.failedMsg)
    }

    @Test
    fun transportErrorsMapToLocalCodes() {
        // A 200 whose body cannot be parsed maps to LOCAL_INTERNAL_ERROR.
        server.enqueue(json(200, "{not json"))
        val malformed = request()
        assertEquals(LOCAL_INTERNAL_ERROR, malformed.failedCode)
        assertEquals("数据请求异常", malformed.failedMsg)

        // With the server shut down the connection is refused. That maps to CONNECTION_ERROR, and
        // no data is delivered.
        server.shutdown()
        val refused = request()
        assertEquals(CONNECTION_ERROR, refused.failedCode)
        assertNull(refused.success)
    }

    @Test
    fun responseObserver2HandsOnTheWholeEnvelope() {
        var received: ResultData<UploadKeyModel>? = null
        var failed: Pair<Int, String>? = null
        // The whole envelope is passed on, not just data. The same observer serves both requests
        // below.
        val observer = object : ResponseObserver2<ResultData<UploadKeyModel>>() {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onResponseSuccess(data: ResultData<UploadKeyModel>) {
                received = data
            }

            override fun onFailed(code: Int, msg: String) {
                failed = Pair(code, msg)
            }
        }
        server.enqueue(json(200, """{"ret":true,"data":{"name":"k","token":"t"}}"""))
        networkRetrofit().create(UploadApiService::class.java).getUploadInfo().blockingSubscribe(observer)
        assertEquals("t", received?.data?.token)

        // ret false still goes to onFailed with the envelope's code and message.
        server.enqueue(json(200, """{"ret":false,"errorCode":7,"errorMsg":"失败"}"""))
        networkRetrofit().create(UploadApiService::class.java).getUploadInfo().blockingSubscribe(observer)
        assertEquals(Pair(7, "失败"), failed)
    }
}
