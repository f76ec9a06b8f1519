/*
 * Declares the user and account HTTP endpoints as a Retrofit interface, whose implementation
 * Retrofit generates from the annotations. Each method returns a Single or Completable, so a
 * request is sent only when the result is subscribed to. The sign-in and can-login calls take flat
 * string maps as JSON bodies. Logout and nickname editing take maps with Any values so that nested
 * objects, such as an auth block, can be sent. The SNS variants insert their sns argument into the
 * URL path.
 */
package app.user

import com.quavalio.podbbang.components.base.ErrorResponse
import com.quavalio.podbbang.components.base.SuccessResponse
import com.quavalio.podbbang.components.report.data.Event
import com.quavalio.podbbang.components.user.data.CanLogin
import com.quavalio.podbbang.components.user.data.Cash
import com.quavalio.podbbang.components.user.data.EnableDeleteAccount
import com.quavalio.podbbang.components.user.data.Referral
import com.quavalio.podbbang.components.user.data.SignInResponse
import com.quavalio.podbbang.components.user.data.User
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import qc.HomeBadge
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.HashMap

/**
 * ユーザ関連の Retrofit API。
 */
interface UserApi {
    /**
     * Fetches the current user with no query parameters. The same path is used by
     * getUserRefreshed, which only adds the refresh query.
     */
    @GET("/me")
    fun getUser(): Single<User>

    /** email 認証 */
    @POST("/users/signin/email")
    fun signInEmail(@Body body: HashMap<String, String>): Single<SignInResponse>

    /** email ログイン可否判定 */
    @POST("/users/signin/permissions/can-login/email")
    fun checkEmailLogin(@Body body: HashMap<String, String>): Single<CanLogin>

    /** SNS 認証（`{sns}` は SNS 種別） */
    @POST("/users/signin/{sns}")
    fun signInSns(@Path("sns") sns: String, @Body body: HashMap<String, String>): Single<SignInResponse>

    /** SNS ログイン可否判定 */
    @POST("/users/signin/permissions/can-login/{sns}")
    fun checkSnsLogin(@Path("sns") sns: String, @Body body: HashMap<String, String>): Single<CanLogin>

    /** メニュー config 取得 */
    @GET("/config/menu")
    fun getMenuConfig(): Single<HomeBadge>

    /** イベントを記録する */
    @POST("/me/events")
    fun postEvent(@Body body: Event): Completable

    /** 退会可否取得 */
    @GET("/me/can-withdraw")
    fun getWithdrawStatus(): Single<EnableDeleteAccount>

    /** ログアウト送信 */
    @POST("/logout")
    fun logout(@Body body: HashMap<String, Any>): Completable

    /** 退会送信 */
    @DELETE("/me/withdraw")
    fun withdraw(): Single<SuccessResponse>

    /** ニックネーム編集送信（auth / member JSON） */
    @POST("/member/edit/nickname")
    fun editNickname(@Body body: HashMap<String, Any>): Single<ErrorResponse>

    /** 紹介コード取得 */
    @GET("/me/ref-code")
    fun getReferral(): Single<Referral>

    /** キャッシュ情報取得 */
    @GET("/me/cash")
    fun getCash(@Query("with") filter: String?): Single<Cash>

    /** refresh を指定してユーザ情報を取得する */
    @GET("/me")
    fun getUserRefreshed(@Query("refresh") refresh: Int): Single<User>
}
