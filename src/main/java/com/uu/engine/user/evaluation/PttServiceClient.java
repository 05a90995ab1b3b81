/*
 * Wraps the ptt service endpoints: each public method builds one request object, runs it through
 * the inherited execute or executeText, and unpacks the ResultResponse. All endpoint URLs are
 * derived from getCollectUrl when the instance is created, and each request carries the
 * Authorization header built by checkAuthState. The comment sync is the one stateful path:
 * getCommentsSince stores its since value in timestamp, CommentSyncRequest reads that value while
 * parsing, and fetchAllPages follows Link next headers page by page.
 */
package com.uu.engine.user.evaluation;

import com.solvevel.android.config.Configure;
import com.uu.engine.http.ResultResponse;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.poi.BaseApiRequest;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * pttservice 接口的封装
 * <p>包括服务状态查询、订单获取、消息拉取、消息评价等</p>
 */
public class PttServiceClient extends BaseApiRequest
{
	/**
	 * timestamp is the since value of the latest getCommentsSince call, and every page of that
	 * sync reads it.
	 */
	double timestamp;
	/**
	 * baseUrl's null initializer runs before the URL fields below, so the first of those fields to
	 * call getCollectUrl loads the configured base and the rest reuse it.
	 */
	protected String baseUrl = null;

	final String verifyUrl = this.getCollectUrl() + "/pttservice/client/verify/";
	final String payUrl = this.getCollectUrl() + "/pttservice/order/pay/";
	/**
	 * sectionUrl ends with the query key, and getCommentsSince appends the since value to it.
	 */
	private final String sectionUrl = this.getCollectUrl() + "/pttservice/messages/?section=";
	final String commentUrl = this.getCollectUrl() + "/pttservice/messages/comment/";
	final String messageUrlFormat = this.getCollectUrl() + "/pttservice/messages/%s/";
	final String messagesUrl = this.getCollectUrl() + "/pttservice/messages/";
	
	private final String messageListUrl = this.getCollectUrl() + "/pttservice/messages/";
	private final String pushUrl = this.getCollectUrl() + "/pushes/tordavik/channel";
	final String settingsUrl = this.getCollectUrl() + "/pttservice/settings/";
	
	
	/**
	 * Builds a new single-header list on each call, so each request picks up the access token
	 * current at build time, sent as "token " followed by the token.
	 */
	public static ArrayList checkAuthState()
	{
		ArrayList list = new ArrayList();
		Header authHeader = new BasicHeader("Authorization", "token " + LoginManager.getInstance().getAccessToken());
		list.add(authHeader);
		return list;
	}
	
	/**
	 * Runs one page request, appends its CommentSync to comments, then recurses into the next
	 * link, so pages land in fetch order and each page adds one level of recursion. A server error
	 * adds a placeholder holding only the status and ends the walk. Other failures add nothing and
	 * also end the walk, while pages fetched earlier stay in the list.
	 */
	private void fetchAllPages(String url, ArrayList comments)
	{
		ResultResponse result = new ResultResponse();
		executeText(new CommentSyncRequest(this, url), result);
		if(result.getStatus().isSuccess())
		{
			comments.add(result.getValue());
			Header[] headers = result.getHeaders();
			if(headers != null && headers.length > 0) 
			{
				for(int counter = 0; counter < headers.length; counter++)
				{
					// The header name is matched exactly, with case, and every Link header present
					// is scanned, so any of them can start a recursion.
					if("Link".equals(headers[counter].getName()))
					{
						String linkString = headers[counter].getValue().toString();
						// Matches a bracketed URL followed by ;rel="next" with optional spaces,
						// such as <next-page>; rel="next", and only the first such match in a
						// header is used.
						Pattern pattern = Pattern.compile("<([^>]*)>(\\s*);(\\s*)rel=\"next\"");
						Matcher matcher = pattern.matcher(linkString);
						if(matcher.find())
						{
							String newUrl = matcher.group(0);
							// The match starts with < and the bracket group excludes >, so the
							// text between the first < and the first > is exactly the URL,
							// next-page in the example.
							String nextUrl = newUrl.substring(newUrl.indexOf("<") + 1, newUrl.indexOf(">"));
							// Only links on the configured base's scheme, host and port are
							// followed, and any other link ends the walk.
							if(isSameOrigin(nextUrl))
							{
								fetchAllPages(nextUrl, comments);
							}
						}
									
					}
				}
			}
		}
		else if(result.getStatus().isServerError())
		{
			CommentSync coms = new CommentSync();
			coms.setStatusCode(result.getStatus().getCode());
			comments.add(coms);		
		}
	}
	/**
	 * Compares scheme and host ignoring case and compares ports exactly; java.net.URI reports -1
	 * for a port that is not written, so the same link with and without an explicit :443 does not
	 * match. A link that does not parse gives false.
	 */
	private boolean isSameOrigin(String url)
	{
		try {
			URI target = new URI(url);
			URI base = new URI(getCollectUrl());
			return target.getHost() != null
					&& target.getHost().equalsIgnoreCase(base.getHost())
					&& target.getScheme() != null
					&& target.getScheme().equalsIgnoreCase(base.getScheme())
					&& target.getPort() == base.getPort();
		}
		catch(URISyntaxException e) { return false; }
	}
	/**
	 * 向服务器请求订单对象
	 * @param goodsId int类型参数，商品唯一编号
	 * @param method String类型，支付方式
	 * @return PayOrder 服务器返回的订单信息
	 */
	public PayOrder getPayOrder(int goodsId, String method)
	{
		ResultResponse response = new ResultResponse();
		executeText(new PayOrderRequest(this, goodsId, method), response);
		return (PayOrder) response.getValue();
	}
	/**
	 * 向服务器提交位置信息，获得服务状态等信息
	 * @param latitude 纬度
	 * @param longitude 经度
	 * @return EvaluationItem 服务器返回的服务状态信息
	 */
	
	public EvaluationItem getTelStatus(double latitude, double longitude)
	{
		ResultResponse response = new ResultResponse();
		executeText(new TelStatusRequest(this, latitude, longitude), response);
		return (EvaluationItem) response.getValue();
	}
	/**
	 * 获取消息列表，按Link头中的next链接继续获取后续分页
	 * @param since 请求的起始时间戳，为0时获得的消息标记为来源1
	 * @return 每一页对应的CommentSync组成的列表
	 */
	
	public ArrayList getCommentsSince(double since)
	{
		// timestamp must be set before the first page is parsed, because CommentSyncRequest reads
		// it there.
		timestamp = since;
		// String.valueOf writes the double in Java's format, so 0 becomes section=0.0 and 1.5E9
		// becomes section=1.5E9.
		String url = sectionUrl + String.valueOf(since);
		ArrayList comments = new ArrayList();
		fetchAllPages(url, comments);
		return comments;
	}
	/**
	 * 针对指定ID的消息向服务器发起请求
	 * @param messageId 消息ID
	 * @return 请求成功或服务器错误时为true；其他失败情况下仅当错误为message_id missing时为true，否则为false
	 */
	
	public boolean isMessageMissing(long messageId)
	{
		boolean result = true;
		ResultResponse response = new ResultResponse();
		execute(new MessageCheckRequest(this, messageId), response);
		// Only a reply that is neither a success nor a server error can make the result false.
		if(!response.getStatus().isSuccess() && !response.getStatus().isServerError())
		{
			if(response.getError() != null)
			{
				try {
					// Only the first error entry is checked. An empty or malformed error list
					// throws here, is printed, and falls through to false.
					if((response.getError()).getErrors()[0].getField().equals("message_id") && (response.getError()).getErrors()[0].getCode().equals("missing")) return result;
				}
				catch(Exception e) { e.printStackTrace(); }
				
			}
			result = false;
		}
		return result;
	}
	/**
	 * 服务评价
	 * @param messageId long类型，消息ID
	 * @param grade 用户给出的评价分数 
	 * @param content 用户填入的描述信息
	 * @return true 上传成功.<br>false 上传失败.
	 */
	
	public boolean gradeComment(long messageId, int grade, String content)
	{
		ResultResponse response = new ResultResponse();
		execute(new CommentGradeRequest(this, messageId, grade, content), response);
		Boolean Bool = (Boolean) response.getValue();
		// A missing value is treated as a failed upload.
		return Bool == null ? false : Bool.booleanValue();
	}
	/**
	 * 获取商品信息列表
	 * @return GoodsListResponse 服务器返回的商品信息组装得到的对象
	 */
	
	public GoodsListResponse getGoodsList()
	{
		ResultResponse result = new ResultResponse();
		executeText(new GoodsListRequest(this), result);
		return (GoodsListResponse) result.getValue();
	}
	/**
	 * 获取服务器端生成的预支付信息
	 * @param goodsId int类型参数，商品唯一编号
	 * @param method String类型，支付方式
	 * @return ServerMessage 服务器返回的预支付信息
	 */
	
	public ServerMessage getPrepayInfo(int goodsId, String method)
	{
		ResultResponse response = new ResultResponse();
		executeText(new PrepayRequest(this, goodsId, method), response);
		return (ServerMessage) response.getValue();
	}
	/**
	 * 针对消息列表向服务器发起请求
	 * @return 请求成功或服务器错误时为true；其他失败情况下仅当错误为message_id missing时为true，否则为false
	 */
	
	public boolean hasMissingMessageId()
	{
		// Applies the same rule as isMessageMissing, but against the message list URL.
		boolean result = true;
		ResultResponse response = new ResultResponse();
		execute(new MessagesCheckRequest(this), response);
		if(!response.getStatus().isSuccess() && !response.getStatus().isServerError())
		{
			if(response.getError() != null)
			{
				try {
					if((response.getError()).getErrors()[0].getField().equals("message_id") && (response.getError()).getErrors()[0].getCode().equals("missing")) return result;
				}
				catch(Exception e) { e.printStackTrace(); }
			}
			result = false;
		}
		return result;
	}
	@Override
	public final String getCollectUrl() {
		// The class lock makes the null check and the load a single step when several threads
		// reach it.
		synchronized(PttServiceClient.class) {
			if(baseUrl == null) {
				baseUrl = Configure.getConfigure().getPttPayUrl();
			}
		}
		return baseUrl;
	}
	
}
