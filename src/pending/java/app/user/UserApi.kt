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
import ek.b_2
import ek.n_2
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
     * Same /me path as getUserRefreshed below. That variant adds ?refresh=<n>, and refreshMyToken
     * in UserRepository passes 1 and stores the token it returns. This plain call is used by
     * getMyInformation, and only after a login token is already stored.
     */
    @GET("/me")
    fun getUser(): n_2<User>

    /** email 認証 */
    @POST("/users/signin/email")
    fun signInEmail(@Body body: HashMap<String, String>): n_2<SignInResponse>

    /** email ログイン可否判定 */
    @POST("/users/signin/permissions/can-login/email")
    fun checkEmailLogin(@Body body: HashMap<String, String>): n_2<CanLogin>

    /** SNS 認証（`{sns}` は SNS 種別） */
    @POST("/users/signin/{sns}")
    fun signInSns(@Path("sns") sns: String, @Body body: HashMap<String, String>): n_2<SignInResponse>

    /** SNS ログイン可否判定 */
    @POST("/users/signin/permissions/can-login/{sns}")
    fun checkSnsLogin(@Path("sns") sns: String, @Body body: HashMap<String, String>): n_2<CanLogin>

    /** メニュー config 取得 */
    @GET("/config/menu")
    fun getMenuConfig(): n_2<HomeBadge>

    /** イベントを記録する */
    @POST("/me/events")
    fun postEvent(@Body body: Event): b_2

    /** 退会可否取得 */
    @GET("/me/can-withdraw")
    fun getWithdrawStatus(): n_2<EnableDeleteAccount>

    /** ログアウト送信 */
    @POST("/logout")
    fun logout(@Body body: HashMap<String, Any>): b_2

    /** 退会送信 */
    @DELETE("/me/withdraw")
    fun withdraw(): n_2<SuccessResponse>

    /** ニックネーム編集送信（auth / member JSON） */
    @POST("/member/edit/nickname")
    fun editNickname(@Body body: HashMap<String, Any>): n_2<ErrorResponse>

    /** 紹介コード取得 */
    @GET("/me/ref-code")
    fun getReferral(): n_2<Referral>

    /** キャッシュ情報取得 */
    @GET("/me/cash")
    fun getCash(@Query("with") filter: String?): n_2<Cash>

    /** refresh を指定してユーザ情報を取得する */
    @GET("/me")
    fun getUserRefreshed(@Query("refresh") refresh: Int): n_2<User>
}
