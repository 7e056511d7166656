/*
 * Routes View clicks to per-target behaviour. Each constructor records a target and a kind number,
 * and onClick switches on kind, casts target back to its type and acts on it. Activity kinds
 * submit a bind-account form, open the blacklist screen or close the activity. List-adapter kinds
 * turn a row click into an item-click callback with the row's adapter position. The ProtocalView
 * kind opens a web view for the view's url. Both fields are final, so one dispatcher serves one
 * target for its whole life.
 */
package app.callback;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import app.adapter.AttentionAdapter;
import app.adapter.BaseListAdapter;
import app.adapter.BrokerDetailAdapter;
import app.adapter.ChatAdapter;
import app.adapter.CityAdapter;
import app.adapter.CollectionsAdapter;
import app.adapter.ComplainAdapter;
import app.adapter.EmojiAdapter;
import app.adapter.FansAdapter;
import app.adapter.ImageSelectAdapter;
import app.adapter.InviteListAdapter;
import app.adapter.InviteOrderAdapter;
import app.adapter.InvitePersonAdapter;
import app.adapter.InviteRecordAdapter;
import app.adapter.MessageAdapter;
import app.adapter.MomentAdapter;
import app.adapter.PicAdapter;
import app.adapter.PoiAdapter;
import app.adapter.ReasonAdapter;
import app.adapter.RoseFlowerAdapter;
import app.adapter.SearchAdapter;
import app.adapter.TimeSlotAdapter;
import app.adapter.WalletAdapter;
import app.adapter.WatchersAdapter;
import app.adapter.ArtImageAdapter;
import app.api.ApiService;
import app.request.BaseRequest;
import config.Permissions;
import com.almetia.app.contract.RequestContract;
import app.request.ProfileRequest;

import com.almetia.app.MyApplication;
import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.BindAccountActivity;
import com.almetia.app.activity.BlacklistActivity;
import com.almetia.app.activity.ChatReportActivity;
import com.almetia.app.activity.PrivacySetActivity;
import com.almetia.app.activity.ReplyDrawBackActivity;
import com.almetia.app.activity.VideoActivity;
import com.almetia.app.activity.WebViewActivity;
import com.almetia.app.activity.WithDrawSuccessActivity;
import com.almetia.app.params.BindWithDrawAccountParams;
import com.almetia.app.views.ProtocalView;
import com.almetia.netlib.bean.BaseBean;

import java.io.UnsupportedEncodingException;

/**
 * @Description: 点击事件分发
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Chosen by the constructor overload, which Java picks from the argument's static type. The
     * values run from 0 to 29, and each one matches one branch of onClick, so a new target type
     * needs both a constructor and a case.
     */
    public final int kind;
    /**
     * Held as Object and cast in onClick according to kind. Because both fields are final and set
     * together, each case's cast matches the constructor that was used.
     */
    public final Object target;

    /**
     * Kind 0 turns the click into a bind-account request built from the activity's two text
     * inputs.
     */
    public ClickDispatcher(BindAccountActivity target) {
        kind = 0;
        this.target = target;
    }

    /**
     * Kind 1 opens BlacklistActivity from the privacy settings screen.
     */
    public ClickDispatcher(PrivacySetActivity target) {
        kind = 1;
        this.target = target;
    }

    /**
     * Kinds 2, 3 and 4 do nothing but finish their activity.
     */
    public ClickDispatcher(ReplyDrawBackActivity target) {
        kind = 2;
        this.target = target;
    }

    public ClickDispatcher(VideoActivity target) {
        kind = 3;
        this.target = target;
    }

    public ClickDispatcher(WithDrawSuccessActivity target) {
        kind = 4;
        this.target = target;
    }

    /**
     * Kinds 5 to 28 wrap list adapters. Each case reads the adapter's recyclerView and listener at
     * click time, so either can be set or replaced after the dispatcher is built.
     */
    public ClickDispatcher(AttentionAdapter target) {
        kind = 5;
        this.target = target;
    }

    public ClickDispatcher(BrokerDetailAdapter target) {
        kind = 6;
        this.target = target;
    }

    public ClickDispatcher(ChatAdapter target) {
        kind = 7;
        this.target = target;
    }

    public ClickDispatcher(CityAdapter target) {
        kind = 8;
        this.target = target;
    }

    public ClickDispatcher(CollectionsAdapter target) {
        kind = 9;
        this.target = target;
    }

    public ClickDispatcher(ComplainAdapter target) {
        kind = 10;
        this.target = target;
    }

    public ClickDispatcher(ReasonAdapter target) {
        kind = 11;
        this.target = target;
    }

    /**
     * Kind 12 does not forward an item click like the other adapter kinds. Its case may instead
     * request Permissions.PICK_IMAGE from ChatReportActivity.
     */
    public ClickDispatcher(PicAdapter target) {
        kind = 12;
        this.target = target;
    }

    public ClickDispatcher(MomentAdapter target) {
        kind = 13;
        this.target = target;
    }

    public ClickDispatcher(EmojiAdapter target) {
        kind = 14;
        this.target = target;
    }

    public ClickDispatcher(FansAdapter target) {
        kind = 15;
        this.target = target;
    }

    public ClickDispatcher(InvitePersonAdapter target) {
        kind = 16;
        this.target = target;
    }

    public ClickDispatcher(ArtImageAdapter target) {
        kind = 17;
        this.target = target;
    }

    public ClickDispatcher(InviteRecordAdapter target) {
        kind = 18;
        this.target = target;
    }

    /**
     * Kind 19 forwards clicks like the other adapter kinds, but its case reads itemClickListener
     * directly instead of through a local variable.
     */
    public ClickDispatcher(TimeSlotAdapter target) {
        kind = 19;
        this.target = target;
    }

    public ClickDispatcher(MessageAdapter target) {
        kind = 20;
        this.target = target;
    }

    public ClickDispatcher(ImageSelectAdapter target) {
        kind = 21;
        this.target = target;
    }

    public ClickDispatcher(InviteOrderAdapter target) {
        kind = 22;
        this.target = target;
    }

    public ClickDispatcher(PoiAdapter target) {
        kind = 23;
        this.target = target;
    }

    public ClickDispatcher(RoseFlowerAdapter target) {
        kind = 24;
        this.target = target;
    }

    public ClickDispatcher(SearchAdapter target) {
        kind = 25;
        this.target = target;
    }

    public ClickDispatcher(InviteListAdapter target) {
        kind = 26;
        this.target = target;
    }

    public ClickDispatcher(WalletAdapter target) {
        kind = 27;
        this.target = target;
    }

    public ClickDispatcher(WatchersAdapter target) {
        kind = 28;
        this.target = target;
    }

    /**
     * Kind 29 is the only target that is neither an activity nor a list adapter, and the default
     * branch of onClick handles it.
     */
    public ClickDispatcher(ProtocalView target) {
        kind = 29;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Every kind from 0 to 28 has its own case, and kind 29 falls to default. Since only the
        // constructors set kind, no other value reaches default.
        switch (kind) {
            case 0: {
                BindAccountActivity activity = (BindAccountActivity) target;
                // TextUtils.isEmpty treats null and zero-length text alike, so the request goes
                // out only when both fields hold at least one character. Whitespace-only input
                // counts as filled.
                if (!TextUtils.isEmpty(activity.nameInput.getText()) && !TextUtils.isEmpty(activity.accountInput.getText())) {
                    RequestContract presenter = activity.presenter;
                    String name = activity.nameInput.getText().toString();
                    String account = activity.accountInput.getText().toString();
                    // The response to the bind request goes to a CallbackDispatcher built for this
                    // activity.
                    CallbackDispatcher callback = new CallbackDispatcher(activity);
                    // The presenter has to be a ProfileRequest, or this cast throws
                    // ClassCastException before any request is built. After the cast it is used
                    // through its BaseRequest type for execute.
                    BaseRequest request = (ProfileRequest) presenter;
                    try {
                        BindWithDrawAccountParams params = new BindWithDrawAccountParams();
                        params.type = 1;
                        // 姓名和账户以 Base64 编码后提交
                        params.name = Base64.encodeToString(name.getBytes("utf-8"), Base64.NO_WRAP);
                        // NO_WRAP keeps the encoded text on one line with no trailing newline. For
                        // example, the two bytes of "ab" encode to "YWI=", and a name of two
                        // three-byte UTF-8 characters (six bytes) encodes to eight characters.
                        params.account = Base64.encodeToString(account.getBytes("utf-8"), Base64.NO_WRAP);
                        ApiService apiService = MyApplication.instance.api;
                        // The same params object goes to BaseRequest.encodeParams and to the API
                        // call.
                        BaseRequest.encodeParams.setData(params);
                        // The response body is parsed as BaseBean and handed to callback.
                        request.execute(apiService.bindWalletAccount(params), callback, BaseBean.class, true);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Shown when either input is empty. The application context is used, so the
                    // toast does not depend on this activity instance.
                    Toast.makeText(activity.getApplicationContext(),
                            "\u8bf7\u5c06\u8d26\u6237\u4fe1\u606f\u548c\u59d3\u540d\u586b\u5199\u5b8c\u6574", Toast.LENGTH_SHORT)
                            .show();
                }
                return;
            }
            case 1: {
                PrivacySetActivity activity = (PrivacySetActivity) target;
                // Only navigation happens here, and the privacy screen itself is not finished.
                BaseActivity.startActivity(activity, BlacklistActivity.class, null);
                return;
            }
            case 2: {
                Activity activity = (ReplyDrawBackActivity) target;
                // Only finish is called here, and no result is set at this point.
                activity.finish();
                return;
            }
            case 3: {
                Activity activity = (VideoActivity) target;
                activity.finish();
                return;
            }
            case 4: {
                Activity activity = (WithDrawSuccessActivity) target;
                activity.finish();
                return;
            }
            case 5: {
                // This case, and every adapter case except 12, forwards the click to the adapter's
                // itemClickListener. The position is taken from adapter.recyclerView for the
                // clicked view. Nothing happens when no listener is set.
                BaseListAdapter adapter = (AttentionAdapter) target;
                BaseListAdapter.OnItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(view, adapter.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            case 6: {
                BaseListAdapter adapter = (BrokerDetailAdapter) target;
                BaseListAdapter.OnItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) when the row has
                    // no current adapter position, for example while its removal is pending. The
                    // listener receives that -1 as it is.
                    listener.onItemClick(view, adapter.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            case 7: {
                BaseListAdapter adapter = (ChatAdapter) target;
                BaseListAdapter.OnItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    // The position is looked up for the clicked view itself and not its ancestors,
                    // so a row is found only when this dispatcher is attached to the row's root
                    // view.
                    listener.onItemClick(view, adapter.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            case 8: {
                BaseListAdapter adapter = (CityAdapter) target;
                BaseListAdapter.OnItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(view, adapter.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            case 9: {
                BaseListAdapter adapter = (CollectionsAdapter) target;
                BaseListAdapter.OnItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(view, adapter.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            case 10: {
                BaseListAdapter adapter = (ComplainAdapter) target;
                BaseListAdapter.OnItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(view, adapter.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            case 11: {
                BaseListAdapter adapter = (ReasonAdapter) target;
                BaseListAdapter.OnItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(view, adapter.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            case 12: {
                // PicAdapter exposes a PicListener instead of itemClickListener, so this case
                // never calls an item-click method. It uses the listener only to reach
                // ChatReportActivity.
                PicAdapter adapter = (PicAdapter) target;
                // Unlike the other adapter cases, this one uses listener and needs it to
                // be a ChatReportCallback, because of the cast below.
                PicAdapter.PicListener listener = adapter.listener;
                if (listener != null) {
                    // The position is found the same way as in the other adapter cases. It is then
                    // used only to ask the activity's picAdapter for that row's view type.
                    int position = adapter.recyclerView.getChildAdapterPosition(view);
                    ChatReportActivity activity = ((ChatReportCallback) listener).activity;
                    // 点击类型为 1 的条目时申请权限
                    if (activity.picAdapter.getItemViewType(position) == 1) {
                        // 1001 is passed as the request code together with Permissions.PICK_IMAGE.
                        // Rows of any other view type do nothing on click.
                        activity.requestPermission(1001, Permissions.PICK_IMAGE);
                    }
                }
                return;
            }
            case 13: {
                BaseListAdapter adapter = (MomentAdapter) target;
                BaseListAdapter.OnItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(view, adapter.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            case 14: {
                BaseListAdapter adapter = (EmojiAdapter) target;
                BaseListAdapter.OnItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(view, adapter.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            case 15: {
                BaseListAdapter adapter = (FansAdapter) target;
                BaseListAdapter.OnItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(view, adapter.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            case 16: {
                BaseListAdapter adapter = (InvitePersonAdapter) target;
                BaseListAdapter.OnItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(view, adapter.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            case 17: {
                BaseListAdapter adapter = (ArtImageAdapter) target;
                BaseListAdapter.OnItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(view, adapter.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            case 18: {
                BaseListAdapter adapter = (InviteRecordAdapter) target;
                BaseListAdapter.OnItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(view, adapter.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            case 19: {
                BaseListAdapter adapter = (TimeSlotAdapter) target;
                // Same effect as the other adapter cases. The field is read twice, so the check
                // and the call see the same listener only if nothing replaces it in between.
                if (adapter.itemClickListener != null) {
                    int position = adapter.recyclerView.getChildAdapterPosition(view);
                    adapter.itemClickListener.onItemClick(view, position);
                }
                return;
            }
            case 20: {
                BaseListAdapter adapter = (MessageAdapter) target;
                BaseListAdapter.OnItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(view, adapter.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            case 21: {
                BaseListAdapter adapter = (ImageSelectAdapter) target;
                BaseListAdapter.OnItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(view, adapter.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            case 22: {
                BaseListAdapter adapter = (InviteOrderAdapter) target;
                BaseListAdapter.OnItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(view, adapter.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            case 23: {
                BaseListAdapter adapter = (PoiAdapter) target;
                BaseListAdapter.OnItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(view, adapter.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            case 24: {
                BaseListAdapter adapter = (RoseFlowerAdapter) target;
                BaseListAdapter.OnItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(view, adapter.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            case 25: {
                BaseListAdapter adapter = (SearchAdapter) target;
                BaseListAdapter.OnItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(view, adapter.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            case 26: {
                BaseListAdapter adapter = (InviteListAdapter) target;
                BaseListAdapter.OnItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(view, adapter.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            case 27: {
                BaseListAdapter adapter = (WalletAdapter) target;
                BaseListAdapter.OnItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(view, adapter.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            case 28: {
                BaseListAdapter adapter = (WatchersAdapter) target;
                BaseListAdapter.OnItemClickListener listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(view, adapter.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            default: {
                ProtocalView protocalView = (ProtocalView) target;
                // TextUtils.isEmpty also covers a null text, so startWebView always gets a
                // non-null String as its second argument: either "" or the view's text.
                if (TextUtils.isEmpty(protocalView.getText())) {
                    WebViewActivity.startWebView(protocalView.getContext(), "", protocalView.url);
                } else {
                    // In both branches the view's own context starts the web view, and
                    // protocalView.url is passed on unchanged.
                    WebViewActivity.startWebView(protocalView.getContext(), protocalView.getText().toString(), protocalView.url);
                }
                return;
            }
        }
    }
}
