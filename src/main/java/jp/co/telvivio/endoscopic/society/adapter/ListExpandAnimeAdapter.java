/*
 * Backs a ListView of sessions: each row shows a header with name, sub-name, room, date range,
 * category color and map, bookmark and memo buttons, above an expandable area that lists the
 * session's abstracts. getView builds or rebuilds a row, and tapping the header calls
 * showAnimation, which fills the child rows through childListCreate and animates the
 * ExpandableView. The open state is stored in the header's isOpen flag, so later getView calls
 * restore it. Bookmark taps go through selectCalendar, addSchedule and changeSessionFavorite.
 * These write to the Japanese or English database chosen by the shared lang field, and add or
 * remove a calendar event when a calendar ID is stored in preferences.
 */
package jp.co.telvivio.endoscopic.society.adapter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.draderel.jbcs22.AlarmReceiver;
import jp.co.draderel.jbcs22.DetailActivity;
import jp.co.draderel.jbcs22.IntentMap;
import jp.co.draderel.jbcs22.MemoEditActivity;
import jp.co.draderel.jbcs22.R;
import jp.co.draderel.jbcs22.SearchSubListExpandAnimeActivity;
import jp.co.draderel.jbcs22.SocietyApplication;
import jp.co.telvivio.endoscopic.society.base.ListItem;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.database.DatabaseManager;
import jp.co.telvivio.endoscopic.society.database.DatabaseManagerEn;
import jp.co.telvivio.endoscopic.society.database.GoogleCalendarData;
import jp.co.telvivio.endoscopic.society.database.HeaderBasicData;
import jp.co.telvivio.endoscopic.society.logic.AddGoogleCalendar;
import jp.co.telvivio.endoscopic.society.logic.DeleteGoogleCalendar;
import jp.co.telvivio.endoscopic.society.logic.ExpandableView;
import jp.co.telvivio.endoscopic.society.logic.LanguageManager;
import jp.co.telvivio.endoscopic.society.logic.StringConverter;

/**
 * Each list item pairs a HeaderBasicData, the session row, with a list of AbstractBasicData
 * children shown when that row is expanded.
 */
public class ListExpandAnimeAdapter extends ArrayAdapter<ListItem<HeaderBasicData, AbstractBasicData>>
{
    /**
     * Kept so showAnimation can enable smooth scrolling and scroll a newly expanded row toward the
     * top of this list.
     */
    private ListView expListView;
    
    private LayoutInflater mInflater;

    private ExpandableView.OnChangeExpandListener mOnChangeExpandListener = null;
    
    /**
     * Flat list of every abstract, used by the child detail buttons to find a start index and
     * handed to the application before DetailActivity starts.
     */
    private ArrayList<AbstractBasicData> listAll;

    /**
     * Assigned in getView only when a row has a start date, and read later by the bookmark dialog
     * and by changeSessionFavorite to pick strings and the database, so it holds the language
     * value from the most recent such getView call.
     */
    int lang;
    
    public ListExpandAnimeAdapter(Context context, List<ListItem<HeaderBasicData, AbstractBasicData>> listDataChild,   
                        ArrayList<AbstractBasicData> Alllist, ListView listView)
    {
        // Passes 0 as the layout resource because getView inflates session_list_item itself and
        // never relies on the base adapter's default view creation.
        super(context, 0, listDataChild); 
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listAll = new ArrayList<AbstractBasicData>();
        listAll = Alllist;
        expListView = listView;
        
    }
    
    

    /**
     * Recycles convertView only when it is safe to do so, then rebinds every header field and
     * listener for the item at position. Click listeners capture the current item, so they must be
     * set again on every call rather than only when the view is inflated.
     */
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        final ListItem<HeaderBasicData, AbstractBasicData> dataItem = getItem(position);
        final HeaderBasicData data = dataItem.getHeader();
        ExpandableView expView = null;

        // ビューの設定
        boolean isCreate = false;
        // Three cases force a fresh inflate: no recycled view, an item that is open, or a recycled
        // view whose expander is still expanded. This keeps the expanded state of one row from
        // showing up on a closed row that reuses its view.
        if (view == null)
        {
        	isCreate = true;

        } else if (dataItem.getHeader().isOpen) {

        	isCreate = true;
        	
        }else if (!dataItem.getHeader().isOpen) 
        {
        	// Only reached for a closed item with a recycled view; the expander found here is
        	// reused below so the lookup is not repeated.
        	expView = (ExpandableView) view.findViewById(R.id.layoutExpanderContainer);
            if (expView.isExpanded())
            {
                // 展開済みの項目を新規作成する場合、項目の再利用を禁止する
                isCreate = true;
            }

        }

        if (isCreate)
        {
            view = mInflater.inflate(R.layout.session_list_item, parent, false);
        }

        if (expView == null)
        {
            expView = (ExpandableView) view.findViewById(R.id.layoutExpanderContainer);
        }

        LinearLayout layoutParent = (LinearLayout) view.findViewById(R.id.layoutExpander);
        
        // Child rows from whichever item last used this view are cleared first, because
        // childListCreate only adds children when the container is empty.
        layoutParent.removeAllViews();
        
        // An open item gets its children rebuilt and is opened without animation, so scrolling
        // back to it shows it already expanded.
        if (dataItem.getHeader().isOpen) {

            childListCreate(dataItem, view);

            expView.open(false);
        }
        /*タイトル部分*/
        
        final RelativeLayout view_session_Relative = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
        TextView view_session_SessionName = (TextView) view.findViewById(R.id.session_sublist_title);
        TextView view_session_SessionName_sub = (TextView) view.findViewById(R.id.session_sublist_subtitle);
        TextView view_session_RoomName = (TextView) view.findViewById(R.id.session_sublite_room);
        TextView view_session_Date = (TextView) view.findViewById(R.id.session_sublist_date);

        
        final ImageView btnMap = (ImageView) view.findViewById(R.id.session_sublist_map);
        final ImageView btnBookmark = (ImageView) view.findViewById(R.id.session_sublist_bookmark);
        ImageView btnMemo = (ImageView) view.findViewById(R.id.session_sublist_memo);
        
        
        // Final copy of the row view for the header click listener, which needs the view that this
        // call returns.
        final View rowView = view;
        view_session_Relative.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                
                showAnimation(dataItem, rowView,position);
            }
        });      
        
        
        //セッション
        if (view_session_SessionName != null)
        {
            // Every text field is hidden with GONE when its value is null or empty, so the header
            // shrinks to the fields that are present.
            if (data.mAbstract.mSessionName != null && data.mAbstract.mSessionName.length() != 0)
            {
                view_session_SessionName.setVisibility(View.VISIBLE);
                view_session_SessionName.setText(data.mAbstract.mSessionName);        
            }else 
            {
                view_session_SessionName.setVisibility(View.GONE);
            }
        
        }    
        //セッションサブネーム
        if (view_session_SessionName_sub != null)
        {
            if (data.mAbstract.mSubSessionName != null && data.mAbstract.mSubSessionName.length() != 0)
            {
                view_session_SessionName_sub.setVisibility(View.VISIBLE);
                view_session_SessionName_sub.setText(data.mAbstract.mSubSessionName);        
            }else 
            {
                view_session_SessionName_sub.setVisibility(View.GONE);
            }
        
        }        
        
        
        //ルーム
        if (view_session_RoomName != null)
        {
            // The second room name is appended after a space only when the first one exists; a row
            // with just mRoomName2 shows no room at all.
            if (data.mAbstract.mRoomName1 != null && data.mAbstract.mRoomName1.length() != 0)
            {
                StringBuilder RoomStrBuil = new StringBuilder();
                RoomStrBuil.append(data.mAbstract.mRoomName1);
                if (data.mAbstract.mRoomName2 != null && data.mAbstract.mRoomName2.length() != 0)
                {
                    RoomStrBuil.append(" "+data.mAbstract.mRoomName2);
                }
                
                String RoomStr = RoomStrBuil.toString();
                
                view_session_RoomName.setVisibility(View.VISIBLE);
                view_session_RoomName.setText(RoomStr);        
            }else 
            {
                view_session_RoomName.setVisibility(View.GONE);
            }
        
        }            
        
        
        //日時
        if (view_session_Date != null)
        {
            
            // mStartDate must be at least 16 characters long, with the date in characters 0–10 and
            // the time in 11–16, or the substring calls throw.
            if (data.mAbstract.mStartDate != null && data.mAbstract.mStartDate.length() != 0)
            {
                
                StringBuilder DateStrBuil = new StringBuilder();
                
                String detail_date_tmp = data.mAbstract.mStartDate.substring(0,10);
                // A leading zero on the hour is dropped, so "09:30" becomes "9:30" while "14:00"
                // is kept as it is.
                String detail_time_tmp = data.mAbstract.mStartDate.substring(11,12);
                String detail_Cal_tmp =  data.mAbstract.mStartDate.substring(0,4);
                
                if (detail_time_tmp.equals(("0")) )
                {                      
                    detail_time_tmp = data.mAbstract.mStartDate.substring(12,16);
                }
                else
                {
                    detail_time_tmp = data.mAbstract.mStartDate.substring(11,16);
                }            
                
                // The language is read here and stored in the shared field that the bookmark
                // handlers read later.
                lang = LanguageManager.getLanguage(getContext());
                
                if (lang == LanguageManager.LANGUAGE_JP)
                {
                    detail_date_tmp = StringConverter.convertClenderString(getContext(),data.mAbstract.mStartDate);
                    DateStrBuil.append(detail_date_tmp+" "+detail_time_tmp+" ～ ");
                }
                else
                {
                    // The English form adds ", " and the four-digit year from the first four
                    // characters after the converted date, before the time.
                    detail_date_tmp = StringConverter.convertClenderTitle_En(getContext(),data.mAbstract.mStartDate);
                    DateStrBuil.append(detail_date_tmp+", "+detail_Cal_tmp+" "+detail_time_tmp+" ～ ");
                    
                }
                
                
                // Only the time of the end date is shown, with the same leading-zero trimming, so
                // the line reads like "date 9:30 ～ 11:00". A missing end date leaves the text
                // ending at "～ ".
                if (data.mAbstract.mEndDate != null && data.mAbstract.mEndDate.length() != 0)
                {
                    String Enddata_tmp = data.mAbstract.mEndDate.substring(11,12);
                    if (Enddata_tmp.equals(("0")) )
                    {                      
                        Enddata_tmp = data.mAbstract.mEndDate.substring(12,16);
                    }
                    else
                    {
                        Enddata_tmp = data.mAbstract.mEndDate.substring(11,16);
                    }
                    DateStrBuil.append(Enddata_tmp);
                }
                
                String DateStr = DateStrBuil.toString();
                
                view_session_Date.setVisibility(View.VISIBLE);
                view_session_Date.setText(DateStr);        
            }else 
            {
                view_session_Date.setVisibility(View.GONE);
            }
        }            

        
        // A value of 1 makes the map button INVISIBLE rather than GONE, so the bookmark and memo
        // buttons keep their positions.
        if(data.mAbstract.mRoomInvalidMap == 1){
            btnMap.setVisibility(View.INVISIBLE);    
        }else{
            btnMap.setVisibility(View.VISIBLE);
        }
        
        btnMap.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {

                IntentMap.MapMove(getContext(),
                        getContext().getApplicationContext(), data.mAbstract);

            }
        });
        // Swaps the pressed and unpressed backgrounds by hand. Returning false lets the event
        // continue to the click listener, so the map still opens on tap.
        btnMap.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View arg0, MotionEvent event)
            {
                switch(event.getAction()) 
                {
                case MotionEvent.ACTION_DOWN:
                    btnMap.setBackgroundResource(R.drawable.list_btn_map_on);
                    break;
                case MotionEvent.ACTION_UP:
                    btnMap.setBackgroundResource(R.drawable.list_btn_map_off);
                    break;
                }        
                return false;
            }
        });
        
        // The icon reflects the in-memory mIsSessionBookmarked flag, which changeSessionFavorite
        // flips and writes to the database.
        if (data.mAbstract.mIsSessionBookmarked)
        {
            btnBookmark.setBackgroundResource(R.drawable.list_btn_bookmark_presentation);
        }else
        {
            btnBookmark.setBackgroundResource(R.drawable.list_btn_bookmark_off);
        }
        
        
        
        btnBookmark.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Adding a bookmark goes through a two-item dialog, while removing one toggles at
                // once with no confirmation.
                if (!data.mAbstract.mIsSessionBookmarked)
                {
                    String mDialogSession;
                    String mDialogCancel;
                    String mDialogTITLE;
                    
                    // Dialog strings use the lang value last stored by getView, not a fresh read
                    // of the language.
                    if (lang == LanguageManager.LANGUAGE_JP)
                    {
                         mDialogSession = getContext().getString(R.string.ACTIONTITLE_SESSION);
                         mDialogCancel = getContext().getString(R.string.BTN_CANCEL);  
                         mDialogTITLE = getContext().getString(R.string.ACTIONTITLE_TITLE);  
                    }
                    else
                    {
                         mDialogSession = getContext().getString(R.string.ACTIONTITLE_SESSION_EN);
                         mDialogCancel = getContext().getString(R.string.BTN_CANCEL_EN);  
                         mDialogTITLE = getContext().getString(R.string.ACTIONTITLE_TITLE_EN);
                    }
                    
                    
                    final String[] ITEM = 
                    {
                        mDialogSession,mDialogCancel
                    };
                

                    new AlertDialog.Builder(getContext())
                        .setTitle(mDialogTITLE)
                        .setItems(ITEM, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Only index 0, the add entry, acts; choosing the cancel entry at
                                // index 1 just dismisses the dialog.
                                switch (which)
                                {
                                
                                case 0 : //スケジュールに追加
                                    
                                    selectCalendar(data.mAbstract,btnBookmark);
                                    break;
            
                                }
                            }
                        }).create().show();
                    
                    // show() does not block, so this runs before the user picks anything and
                    // repaints the icon from the unchanged flag. When the add entry is chosen
                    // later, changeSessionFavorite updates the icon itself.
                    if (data.mAbstract.mIsSessionBookmarked)
                    {
                        btnBookmark.setBackgroundResource(R.drawable.list_btn_bookmark_presentation);
                    }else
                    {
                        btnBookmark.setBackgroundResource(R.drawable.list_btn_bookmark_off);
                    }
                    
                }else{
                    
                    changeSessionFavorite(data.mAbstract,btnBookmark);
                }            
            }
        });
        
        // A memo counts as existing when the preference key "SessionSave" plus the session number
        // holds a non-empty string. The empty default makes a missing key look like no memo.
        SharedPreferences settings = getContext().getSharedPreferences("PREFERENCES_FILE", Context.MODE_PRIVATE);

        
        // プリファレンスからテキスト読み出し
        
        String mStrSaveID = String.format("SessionSave%s", data.mAbstract.mSessionNo);
        
        String  SaveText        = settings.getString(mStrSaveID, "");
        if (SaveText.length() == 0)
        {
            btnMemo.setBackgroundResource(R.xml.list_btn_memo);    
        }
        else
        {
            btnMemo.setBackgroundResource(R.drawable.list_btn_memo_presentation);
        }
        
        // Opens the memo editor for this session. The request code 0 sends the result to the
        // hosting Activity's onActivityResult, and the cast assumes the adapter's context is an
        // Activity.
        btnMemo.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                
                Intent intent = new Intent(getContext(),MemoEditActivity.class);
                intent.putExtra("NO", data.mAbstract.mSessionNo);
                intent.putExtra("SESSIONABSTRUCT", MemoEditActivity.kSession);
                intent.putExtra("ID",data.mAbstract.mSessionName);
                intent.putExtra("Title",data.mAbstract.mSubSessionName);
                intent.putExtra("Color",data.mAbstract.mCategoryColor);
                ((Activity)getContext()).startActivityForResult(intent, 0);
                                      
            }
        });        

                  
        // セッションカラーの表示をつける
        if (view_session_Relative != null)
        {
            // Values longer than three characters are treated as a color string: "#" becomes
            // "#80", so "#FF0000" parses as "#80FF0000", the same color at about half opacity.
            // Shorter values are read as a number.
            if (data.mAbstract.mCategoryColor.length() > 3)
            {
            view_session_Relative.setBackgroundColor(Color.parseColor(data.mAbstract.mCategoryColor.replace("#","#80")));        
            }else{
            
                // Numbers 0–7 map to the SessionColor resources, and any other number falls back
                // to SessionColor_0. A non-numeric short value makes Integer.valueOf throw
                // NumberFormatException.
                switch (Integer.valueOf(data.mAbstract.mCategoryColor))
                {
            
                case 0:
                    view_session_Relative.setBackgroundColor(Color.parseColor(getContext().getString(R.color.SessionColor_0)));
                    break;    
                
                case 1:
                    view_session_Relative.setBackgroundColor(Color.parseColor(getContext().getString(R.color.SessionColor_1)));
                    break;
                    
                case 2:
                    view_session_Relative.setBackgroundColor(Color.parseColor(getContext().getString(R.color.SessionColor_2)));
                    break;
                    
                case 3:
                    view_session_Relative.setBackgroundColor(Color.parseColor(getContext().getString(R.color.SessionColor_3)));
                    break;
                    
                case 4:
                    view_session_Relative.setBackgroundColor(Color.parseColor(getContext().getString(R.color.SessionColor_4)));
                    break;
                    
                case 5:
                    view_session_Relative.setBackgroundColor(Color.parseColor(getContext().getString(R.color.SessionColor_5)));
                    break;        
        
                case 6:
                    view_session_Relative.setBackgroundColor(Color.parseColor(getContext().getString(R.color.SessionColor_6)));
                    break;
                    
                case 7:
                    view_session_Relative.setBackgroundColor(Color.parseColor(getContext().getString(R.color.SessionColor_7)));
                    break;
                
                default:
                    view_session_Relative.setBackgroundColor(Color.parseColor(getContext().getString(R.color.SessionColor_0)));
                    break;
        
                }        
            }
        }
        
        // Openアイコンの生成
        ImageView imageViewExpanderStatus = (ImageView) view.findViewById(R.id.imageSessionArrow);
        // The arrow is set from isOpen here, and showAnimation switches it directly when the row
        // is toggled.
        if (!data.isOpen)    //Close
        {
            imageViewExpanderStatus.setImageResource(R.drawable.list_openclose_04);
        }
        else                //Open
        {
            imageViewExpanderStatus.setImageResource(R.drawable.list_openclose_02);
        }

        return view;
    }
    
    
    
    
    
    /**
     * Fills the row's layoutExpander with one inflated attending_list_item_yaku view for each
     * child abstract. It is called from getView for open items and from showAnimation before
     * opening.
     */
    public void childListCreate (ListItem<HeaderBasicData, AbstractBasicData> data, View view) {

        LinearLayout layoutParent = (LinearLayout) view.findViewById(R.id.layoutExpander);
        
        // Does nothing when the container already has children, which is why getView clears the
        // container before it calls this method.
        if (layoutParent.getChildCount() <= 0)
        {
            for (final AbstractBasicData abstractData : data.getListData())
            {
                // Inflating with the row as parent but attach=false gives the child the right
                // layout params; it is added by hand at the end of the loop.
                ViewGroup vg = (ViewGroup) mInflater.inflate(R.layout.attending_list_item_yaku, (ViewGroup) view, false);
                
                TextView view_Attending_SessionName = (TextView) vg.findViewById(R.id.attending_list_textView_session);
                if (view_Attending_SessionName != null)
                {
                    // A non-empty ID is shown. When the ID is empty and the title, author and
                    // commentator fields are all empty too, the ID view is made INVISIBLE so the
                    // blank row keeps its height. Every other case, including a null ID, uses
                    // GONE.
                    if(abstractData.mAbstractID!= null && abstractData.mAbstractID.length() != 0)
                    {
                        view_Attending_SessionName.setVisibility(View.VISIBLE);
                        view_Attending_SessionName.setText(abstractData.mAbstractID);
                    }else if (abstractData.mAbstractID != null &&abstractData.mAbstractID.length() == 0 
                            && abstractData.mAbstractTitle.length() == 0 && abstractData.mAsteriskAuthor.length() == 0 && abstractData.mCommentatorFlag.length() == 0)
                    {
                        view_Attending_SessionName.setVisibility(View.INVISIBLE);
                    }else 
                    {
                        view_Attending_SessionName.setVisibility(View.GONE);
                    }
                
                }
                
                
                TextView view_Attending_AbstractTitle = (TextView) vg.findViewById(R.id.attending_list_textView_title);
                if (view_Attending_AbstractTitle != null)
                {
                    // mAbstractTitle, mAsteriskAuthor and mCommentatorFlag are dereferenced
                    // without null checks here, so these fields must be non-null.
                    if (abstractData.mAbstractTitle.length() > 0)
                    {    
                        view_Attending_AbstractTitle.setText(abstractData.mAbstractTitle);
                    } else {
                        view_Attending_AbstractTitle.setVisibility(View.GONE);
                    }
                }
                TextView view_Attending_Author = (TextView) vg.findViewById(R.id.attending_list_textView_author);
                if (view_Attending_Author != null)
                {
                    // An author string of one character or less is hidden. Anything longer has its
                    // superscript digits turned into HTML, so "X¹,²" becomes
                    // "X<SMALL><SUP>1</SUP></SMALL>,<SMALL><SUP>2</SUP></SMALL>", which
                    // Html.fromHtml renders as small raised numbers.
                    if (abstractData.mAsteriskAuthor.length()>1)
                    {
                        
                        String authorHtml = ""+abstractData.mAsteriskAuthor;
                        authorHtml = authorHtml.replaceAll("¹","<SMALL><SUP>1</SUP></SMALL>");
                        authorHtml = authorHtml.replaceAll("²","<SMALL><SUP>2</SUP></SMALL>");
                        authorHtml = authorHtml.replaceAll("³","<SMALL><SUP>3</SUP></SMALL>");
                        authorHtml = authorHtml.replaceAll("⁴","<SMALL><SUP>4</SUP></SMALL>");
                        authorHtml = authorHtml.replaceAll("⁵","<SMALL><SUP>5</SUP></SMALL>");
                        authorHtml = authorHtml.replaceAll("⁶","<SMALL><SUP>6</SUP></SMALL>");
                        authorHtml = authorHtml.replaceAll("⁷","<SMALL><SUP>7</SUP></SMALL>");
                        authorHtml = authorHtml.replaceAll("⁸","<SMALL><SUP>8</SUP></SMALL>");
                        authorHtml = authorHtml.replaceAll("⁹","<SMALL><SUP>9</SUP></SMALL>");
                        authorHtml = authorHtml.replaceAll("⁰","<SMALL><SUP>0</SUP></SMALL>");
                        
                        CharSequence source = Html.fromHtml(authorHtml);
                        
                        view_Attending_Author.setVisibility(View.VISIBLE);
                        view_Attending_Author.setText(source);
                    }else
                    {
                        // INVISIBLE alone would keep the space, so the height is also forced to 0
                        // to collapse the line while the view stays in the layout.
                        view_Attending_Author.setVisibility(View.INVISIBLE);
                        view_Attending_Author.setHeight(0);
                    }
                }
                TextView view_Attending_Discussant = (TextView) vg.findViewById(R.id.attending_list_textView_Discussant);

                TextView view_Attending_DisMember = (TextView) vg.findViewById(R.id.attending_list_textView_DisMember);
                if (view_Attending_Discussant != null)
                {
                    // The discussant label and member line are shown or hidden together. Only the
                    // label's presence is checked, so the member view is assumed to exist whenever
                    // the label does.
                    if(abstractData.mCommentatorFlag.length() < 1)
                    {
                        view_Attending_Discussant.setVisibility(View.GONE);
                        view_Attending_DisMember.setVisibility(View.GONE);
                    }else{
                        view_Attending_Discussant.setVisibility(View.VISIBLE);
                        view_Attending_DisMember.setVisibility(View.VISIBLE);
                        view_Attending_DisMember.setText(abstractData.mCommentatorFlag+ " / " + abstractData.mCommentatorFlag);
                    }
                }
                ImageView view_Attending_Bookmark = (ImageView) vg.findViewById(R.id.bookmark_img);
                if (view_Attending_Bookmark != null)
                {
                    if (abstractData.mIsBookmarked)
                    {
                        view_Attending_Bookmark.setVisibility(View.VISIBLE);
                    }else
                    {
                        view_Attending_Bookmark.setVisibility(View.GONE);
                    }
                }
                ImageView view_Attending_Memo = (ImageView) vg.findViewById(R.id.memo_img);
                if (view_Attending_Memo != null)
                {
                    // The memo marker for an abstract is driven by the preference key
                    // "AbstructSave" plus the abstract number, in the same preferences file the
                    // header's memo button uses.
                    SharedPreferences settings = getContext().getSharedPreferences("PREFERENCES_FILE", Context.MODE_PRIVATE);
    
                    
                    // プリファレンスからテキスト読み出し
                    
                    String mStrSaveID = String.format("AbstructSave%s", abstractData.mAbstractNo);
                    
                    String  SaveText        = settings.getString(mStrSaveID, "");
                    if (SaveText.length() == 0)
                    {
                        view_Attending_Memo.setVisibility(View.GONE);
                    }
                    else
                    {
                        view_Attending_Memo.setVisibility(View.VISIBLE);
                    }
                }
                // Opens the detail screen at this abstract's position within listAll, found by
                // comparing mAbstractNo.
                ImageButton imageButtonList = (ImageButton) vg.findViewById(R.id.imageButtonList);
                imageButtonList.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), DetailActivity.class);
                        
                        // The loop does not stop at the first match: each index whose number
                        // matches stores listAll on the application and starts DetailActivity with
                        // that index. An abstract missing from listAll starts nothing.
                        for(int in = 0 ; listAll.size() > in;in++)
                        {

                            if (listAll.get(in).mAbstractNo == abstractData.mAbstractNo)
                            {
                                intent.putExtra("INTENT_START_PAGE_INDEX", in);
                                intent.putExtra("INTENT_GLOBAL_DATA", true);
                                
                                // INTENT_GLOBAL_DATA tells the detail screen to take its pages
                                // from the list pushed onto SocietyApplication instead of from the
                                // intent.
                                SocietyApplication app = ((SocietyApplication) getContext().getApplicationContext());
                                app.pushData(listAll);
                                
                                ((Activity)getContext()).startActivityForResult(intent, 0);
                            }
                        }
                    }
                });                
                layoutParent.addView(vg);
            }
        }
    }
    
    
    /**
     * Toggles the row that holds the ExpandableView and records the new state in the header's
     * isOpen flag, so getView can restore it after recycling.
     */
    public void showAnimation(final ListItem<HeaderBasicData, AbstractBasicData> dataItem,final View parent, final int position) {
        ExpandableView expView = (ExpandableView) parent.findViewById(R.id.layoutExpanderContainer);
        ImageView imageViewExpanderStatus = (ImageView) parent.findViewById(R.id.imageSessionArrow);
        
        final HeaderBasicData data = dataItem.getHeader();
        expListView.setSmoothScrollbarEnabled(true);
        
        // Taps that arrive while an animation is running are ignored, so the flag and the expander
        // cannot get out of step.
        if (!expView.isAnimating()) {            
           expView.setDuration(150);
            // Closing animates the expander shut and flips the arrow. The child views stay in the
            // container until getView next clears it.
            if (expView.isExpanded()) {      

                expView.close(true);                
                data.isOpen = false;
                imageViewExpanderStatus.setImageResource(R.drawable.list_openclose_04);

                
            } else {
                // Children must exist before open(true) so the expander has content to measure and
                // reveal.
                childListCreate(dataItem, parent);
                expView.open(true);                
                data.isOpen = true;
                expView.setDuration(150);
                
                // After the open animation finishes, the list scrolls by the row's top offset over
                // 400 ms, which brings the row's top edge to the top of the list. For example, a
                // row with top 250 is scrolled up by 250 pixels.
                expView.setOnChangeExpandListener(new ExpandableView.OnChangeExpandListener() {
                    
                    @Override
                    public void onExpandFinished(ExpandableView view, boolean expanded) {
                          if (expanded)
                          {
                              int top = parent.getTop();
                              
                              expListView.smoothScrollBy(top,400);
                          }
                    }
                });                
                imageViewExpanderStatus.setImageResource(R.drawable.list_openclose_02);
                
            }            
        }
    }
    
    //---------------------------------------------
    // ブックマーク設定
    //---------------------------------------------
    private void selectCalendar(AbstractBasicData data,ImageView view_session_Bookmark) {
        // Adding a bookmark also adds a calendar event only when a non-empty CalendarID is stored;
        // otherwise the bookmark is just toggled.
        SharedPreferences Preference = getContext().getSharedPreferences("PREFERENCES_FILE", Context.MODE_PRIVATE);
        String calID = Preference.getString("CalendarID", "");
        
        if(calID.length() > 0){

            addSchedule(data,view_session_Bookmark);
            
        }else{

            changeSessionFavorite(data,view_session_Bookmark);
        }
    }
    //---------------------------------------------
    // スケジュール追加
    //---------------------------------------------
    private void addSchedule(AbstractBasicData data,ImageView view_session_Bookmark) {
        
        // Copies the session's number, start, end, name and rooms into a GoogleCalendarData. The
        // listener passed along ignores the sync result.
        if (data != null)
        {        
            AddGoogleCalendar.AddCalendarListener inListener = new AddGoogleCalendar.AddCalendarListener() {
                @Override
                public void onFinishSync(Boolean bool) {
                }
            };

            GoogleCalendarData Gdata = new GoogleCalendarData();
            Gdata.id = data.mSessionNo;
            Gdata.start = data.mStartDate;
            Gdata.end = data.mEndDate;
            Gdata.title = data.mSessionName;
            // The pattern is a regex escape of a newline character, so newlines inside either room
            // name are removed before the two names are joined with a space. Both room names must
            // be non-null.
            Gdata.location = data.mRoomName1.replaceAll("\\\n", "")+" "+data.mRoomName2.replaceAll("\\\n", "");
            
            AddGoogleCalendar.addData(inListener, getContext(), 
                    Gdata,1);
            // The bookmark toggle is called right after addData is started; it does not wait for
            // the listener, so the database and icon change whatever the sync outcome.
            changeSessionFavorite(data,view_session_Bookmark);
        }
    }
    
    //---------------------------------------------
    // ブックマーク情報更新
    //---------------------------------------------
    private void changeSessionFavorite(AbstractBasicData data,ImageView view_session_Bookmark) {
        
        // Flips mIsSessionBookmarked on the shared data object, writes the new value with a
        // Tokyo-time timestamp to the database for the current lang, and updates the icon. On
        // removal it also deletes the matching calendar event when a calendar ID is set.
        if (lang == LanguageManager.LANGUAGE_JP)
        {
            DatabaseManager dbManager =
                    ((SocietyApplication)getContext().getApplicationContext()).getDatabaseManager();
           
            // The flag is flipped before the write, so the database receives the new state.
            // Because the same object backs the header row, getView shows the change on its next
            // bind.
            data.mIsSessionBookmarked = !(data.mIsSessionBookmarked);
            
            // The timestamp is always taken in the Asia/Tokyo zone, whatever the device's zone,
            // and formatted by StringConverter.
            Locale locale = Locale.JAPAN;
            TimeZone timezone = TimeZone.getTimeZone("Asia/Tokyo");
            Calendar calendar = Calendar.getInstance(timezone, locale);
            calendar.setTimeZone(timezone);
            
            
            String TimeUpdate = StringConverter.convertDetailStringFromCalendar(calendar);  
            
            dbManager.writeBookmarkAtNo(
                    data.mSessionNo,data.mIsSessionBookmarked,"ABC",TimeUpdate,1);   
        }else
        {
            DatabaseManagerEn dbManager =
                    ((SocietyApplication)getContext().getApplicationContext()).getDatabaseManagerEn();
            
            
            data.mIsSessionBookmarked = !(data.mIsSessionBookmarked);
            
            Locale locale = Locale.JAPAN;
            TimeZone timezone = TimeZone.getTimeZone("Asia/Tokyo");
            Calendar calendar = Calendar.getInstance(timezone, locale);
            calendar.setTimeZone(timezone);
            
            
            String TimeUpdate = StringConverter.convertDetailStringFromCalendar(calendar);
            
            dbManager.writeBookmarkAtNo(
                    data.mSessionNo,data.mIsSessionBookmarked,"ABC",TimeUpdate,1);
        }
        
        // Turning the bookmark on only changes the icon here; any calendar event for it is added
        // earlier, in addSchedule.
        if (data.mIsSessionBookmarked) // ブックマークオン処理
        {
            
            view_session_Bookmark.setBackgroundResource(R.drawable.list_btn_bookmark_presentation);
        }else{
            
            SharedPreferences Preference = getContext().getSharedPreferences("PREFERENCES_FILE", Context.MODE_PRIVATE);
            String calID = Preference.getString("CalendarID", "");
            
            // Removal deletes a calendar event only when a CalendarID is stored, using the sync ID
            // saved for this session to find the event.
            if(calID.length() > 0){
                
                DeleteGoogleCalendar.DeleteCalendarListener inListener = new DeleteGoogleCalendar.DeleteCalendarListener() {
                    @Override
                    public void onFinishSync(Boolean bool) {
                    }
                };

                // The event ID is read from the database that matches lang, the same one the flag
                // was just written to.
                String EventID;
                if (lang == LanguageManager.LANGUAGE_JP)
                {
                    DatabaseManager dbManager =
                            ((SocietyApplication)getContext().getApplicationContext()).getDatabaseManager();
                    
                    EventID = dbManager.getSyncIDAtBookmarkNo(
                            data.mSessionNo,1);
                }else
                {    
                    DatabaseManagerEn dbManager =
                            ((SocietyApplication)getContext().getApplicationContext()).getDatabaseManagerEn();
                    
                    EventID = dbManager.getSyncIDAtBookmarkNo(
                            data.mSessionNo,1);
                }
            
                GoogleCalendarData Gdata = new GoogleCalendarData();
                Gdata.id = data.mSessionNo;
                Gdata.bookmarkType = 1;
                Gdata.eventId = EventID;
            
                DeleteGoogleCalendar.delData(inListener, getContext(),
                        Gdata);
            }
            view_session_Bookmark.setBackgroundResource(R.drawable.list_btn_bookmark_off);
        }
        
        // The static flag on SearchSubListExpandAnimeActivity is set after every toggle, on or
        // off, to record that a session bookmark changed.
        SearchSubListExpandAnimeActivity.sessionBM = true;

    }
    /**
     * Flips and stores the bookmark in the same way as changeSessionFavorite, then schedules or
     * cancels a local alarm for five minutes before the session start instead of changing a
     * calendar event.
     */
    private void AlarmCalendar(AbstractBasicData data,ImageView view_session_Bookmark) {
                
        
        if (lang == LanguageManager.LANGUAGE_JP)
        {
            DatabaseManager dbManager =
                    ((SocietyApplication)getContext().getApplicationContext()).getDatabaseManager();
           
            data.mIsSessionBookmarked = !(data.mIsSessionBookmarked);
            
            Locale locale = Locale.JAPAN;
            TimeZone timezone = TimeZone.getTimeZone("Asia/Tokyo");
            Calendar calendar = Calendar.getInstance(timezone, locale);
            calendar.setTimeZone(timezone);
            
            
            String TimeUpdate = StringConverter.convertDetailStringFromCalendar(calendar);  
            
            dbManager.writeBookmarkAtNo(
                    data.mSessionNo,data.mIsSessionBookmarked,"ABC",TimeUpdate,1);   
        }else
        {
            DatabaseManagerEn dbManager =
                    ((SocietyApplication)getContext().getApplicationContext()).getDatabaseManagerEn();
            
            
            data.mIsSessionBookmarked = !(data.mIsSessionBookmarked);
            
            Locale locale = Locale.JAPAN;
            TimeZone timezone = TimeZone.getTimeZone("Asia/Tokyo");
            Calendar calendar = Calendar.getInstance(timezone, locale);
            calendar.setTimeZone(timezone);
            
            
            String TimeUpdate = StringConverter.convertDetailStringFromCalendar(calendar);
            
            dbManager.writeBookmarkAtNo(
                    data.mSessionNo,data.mIsSessionBookmarked,"ABC",TimeUpdate,1);
        }
        
        //アラーム設定
        String startDate = data.mStartDate;
        
        // PendingIntent matching compares the intent's type but not its extras, so setting the
        // type to the start date gives each start time its own alarm. The same intent rebuilt
        // later matches it, which lets cancel remove it.
        PendingIntent sender; // アラームが発動するIntent。
        Intent intent = new Intent(getContext(), AlarmReceiver.class);
        
        intent.setType(String.valueOf(startDate));
        intent.putExtra("Title", 
                data.mSessionName+" "+
                data.mStartDate);
        String DATE = data.mStartDate.substring(0,10);
        intent.putExtra("Date", String.format("%s",DATE));  
        // Request code 0 and flags 0 mean the call returns an existing matching PendingIntent if
        // there is one, otherwise a new one.
        sender = PendingIntent.getBroadcast(getContext(), 0, intent, 0);
        
        // AlarmManager を取得。
        AlarmManager am = (AlarmManager)getContext().getSystemService(Context.ALARM_SERVICE);
        
        if (data.mIsSessionBookmarked) // ブックマークオン処理
        {
           view_session_Bookmark.setBackgroundResource(R.drawable.list_btn_bookmark_presentation);
           
           
           
            // Reads year, month, day, hour and minute from fixed positions, so mStartDate must
            // follow the "yyyy-MM-dd HH:mm" layout these offsets assume.
            int calender_year = Integer.valueOf(startDate.substring(0, 4));
            int calender_month = Integer.valueOf(startDate.substring(5, 7));
            int calender_day = Integer.valueOf(startDate.substring(8, 10));
            
            int calender_hour = Integer.valueOf(startDate.substring(11, 13));
            int calender_minite = Integer.valueOf(startDate.substring(14, 16));
            
            // Subtracts five minutes by hand. 10:03 becomes 9:58 and 10:20 becomes 10:15. At hour
            // 0 the hour becomes -1, which Calendar's default lenient mode rolls back into the
            // previous day.
            if (calender_minite < 5)
            {
                calender_hour = calender_hour-1;
                calender_minite = 60-(5-calender_minite);
            }else
            {
                calender_minite = calender_minite -5;
            }
            
            // 時間指定する時の注意事項：月は0始まり。0なら1月になる。
            
            Calendar calendar = Calendar.getInstance();
            // Calendar months start at 0, hence the -1. This Calendar uses the device's default
            // time zone, unlike the Tokyo-zone timestamp above.
            calendar.set(calender_year, calender_month-1,calender_day,
                    calender_hour, calender_minite,0);
            
            // アラームをセットする
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
           
           
        }else
        {
            view_session_Bookmark.setBackgroundResource(R.drawable.list_btn_bookmark_off);
            
            // Cancelling needs the same intent, including the type, as the one used to set the
            // alarm, which the rebuilt sender provides.
            am.cancel(sender);
            
        }
        
        
        
        
        // Sets the same static flag as changeSessionFavorite, so the activity sees any bookmark
        // change that came through the alarm path.
        SearchSubListExpandAnimeActivity.sessionBM = true;
    }


}
