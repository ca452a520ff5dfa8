/*
 * Shows a list of social media entries that are stored locally and read through
 * SocialDetailParser, with a detail view for each entry. Without an event code, the screen first
 * asks the server for smart-sync dates. checkSmartSync then compares those dates with the date
 * saved under the GetSocial key and either binds the local data or downloads it again. With an
 * event code, the social data is requested directly. startDrawingSocial is the callback for the
 * download: on success it saves the new sync date, then binds a cursor over the local table.
 * Tapping an entry opens an RSS detail, a web page or a feed fragment, in a dialog on tablets.
 */
package com.ElneZa.MemberSuite.Social;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.ElneZa.MemberSuite.AppSharedPref;
import com.ElneZa.MemberSuite.Databases.AnalyticsDB;
import com.ElneZa.MemberSuite.InternetCall.RunnableResponse;
import com.ElneZa.MemberSuite.InternetCall.WSRequest;
import com.ElneZa.MemberSuite.InternetCall.WSResponce;
import com.ElneZa.MemberSuite.LoadWebview;
import com.ElneZa.MemberSuite.R;
import com.ElneZa.MemberSuite.bean.SocialDetail;
import com.ElneZa.MemberSuite.parser.GetSynkDate;
import com.ElneZa.MemberSuite.parser.SocialDetailParser;
import com.ElneZa.MemberSuite.utility.CommonFunctions;
import com.ElneZa.MemberSuite.utility.Constants;
import com.ElneZa.MemberSuite.utility.ListDetailView;
import com.ElneZa.MemberSuite.utility.MainFragment;
import com.ElneZa.MemberSuite.utility.TwitterFeeds;
import com.bumptech.glide.manager.SupportRequestManagerFragment;

public class DashboardSocialActivity extends ListDetailView {

    /**
     * The entry that was tapped last, set on every item click.
     */
    private SocialDetail socialItem;
    /**
     * The last detail fragment opened on a phone; it is dismissed before an external URL is
     * opened.
     */
    private MainFragment show;

    public DashboardSocialActivity()
    {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        trackView(AppSharedPref.getSelectedMenu());
        // These fields must be set before any item click, because updateDetailAnalytics reads
        // them. updateAnalytics computes its own local copies instead.
        Module=CommonFunctions.HasValue(GetEventCode()) ? "EVENT" :AppSharedPref.getSelectedMenu();
        SubModule=CommonFunctions.HasValue(GetEventCode()) ? "EVENT DASHBOARD" :"";
        updateAnalytics();
        initializeViewsAndSetListeners();

        if(!CommonFunctions.HasValue(GetEventCode()))
            ShowMenuButton();

        super.onViewCreated(view,savedInstanceState);
    }

    @Override
    public void toggleEventButtons()
    {
        super.toggleEventButtons();

        // The back and menu button logic only applies outside an event.
        if (!CommonFunctions.HasValue(GetEventCode()))
        {
            // Count is how many fragments a screen with nothing stacked on it has. When the top
            // fragment is Glide's SupportRequestManagerFragment it is not counted as a screen, so
            // Count becomes 2. For example, fragments [list, glide] give size 2, which is not
            // above 2, so the menu button is shown.
            int Count = 1;

            if(getManager() != null && getManager().getFragments().
                    get(getManager().getFragments().size() - 1) instanceof SupportRequestManagerFragment)
                Count = 2;

            boolean ShowBackButton=getManager() != null && getManager().getFragments() != null &&
                    getManager().getFragments().size() > Count;

            if(ShowBackButton)
                ShowBackButtonInBoth();
            else
                ShowMenuButton();

            // This check runs after the one above and overrides it. A tab stack deeper than one
            // shows the back button; otherwise the back button is hidden.
            if(getHomeInstance().mTabStacker.getCurrentTabSize()>1)
                ShowBackButtonInBoth();
            else
                getHomeInstance().HideBackButton();
        }
    }

    public void initializeViewsAndSetListeners()
    {
        // The base list class reads fromModule to identify this screen as the social module.
        fromModule = MODULE_SOCIAL;

        // Without an event code the smart sync check runs first. With one, the social
        // list is fetched directly.
        if(!CommonFunctions.HasValue(GetEventCode()))
            requestSmartSync();
        else
            getFromSrever();
    }

    /**
     * Posts a GetSmartSync request with an empty smart-sync parameter; checkSmartSync handles the
     * response.
     */
    private void requestSmartSync() {
        WSResponce ob = new WSResponce(getContext());
        WSRequest request = new WSRequest(Constants.WSUrl + "/GetData", "", checkSmartSync, WSResponce.METHOD_POST);
        String smartSync = CommonFunctions.getSmartSyncParam("");
        request.AddParameters("request body", CommonFunctions.getRequestBody(getString(R.string.GetSmartSync), "", smartSync));
        request.SetUploadJsonResponce(true);
        ob.AddRequest(request);
        ob.Start();
    }

    // get social media
    private void getFromSrever()
    {
        // The parser is attached to the request through SetdatabaseObj, with DeleteAllBeforeInsert
        // set. startDrawingSocial runs as the callback and reads the table back through a new
        // parser.
        SocialDetailParser obj = new SocialDetailParser(getContext());
        obj.DeleteAllBeforeInsert = true;
        WSResponce ob = new WSResponce(getContext());
        WSRequest request = new WSRequest(Constants.WSUrl + "/GetData", "", startDrawingSocial, WSResponce.METHOD_POST);
        String data = CommonFunctions.getScoialParam(GetEventCode());
        request.AddParameters("request body", CommonFunctions.getRequestBody(
                getString(R.string.GetSocial), "", data));
        request.SetUploadJsonResponce(true);
        request.SetdatabaseObj(obj);
        ob.AddRequest(request);
        ob.Start();
    }

    // check smart sync and social media
    private RunnableResponse checkSmartSync = new RunnableResponse()
    {
        @Override
        public void run()
        {
            // Any exception ends the callback without binding the list or starting a download.
            try {
                String SmartSyncDate = "";
                String SmartSyncReUpdate = "";

                if (CommonFunctions.HasValue(Response)) {
                    GetSynkDate obj = new GetSynkDate(Response);
                    SmartSyncDate = obj.GetDate("SOCIAL");
                    SmartSyncReUpdate = obj.GetReDownloadDate("SOCIAL");
                }

                String sharedDate = getFromPref(getResourceString(R.string.GetSocial, DashboardSocialActivity.this));
                boolean isOldForSmartSync = false, isOldForReupdate = false;

                // isOldForSmartSync is true only when both dates exist and compareDate(saved,
                // server sync date) is positive.
                int result = 0;
                if (CommonFunctions.HasValue(sharedDate) && CommonFunctions.HasValue(SmartSyncDate))
                    result = CommonFunctions.compareDate(sharedDate, SmartSyncDate);

                if (result > 0)
                    isOldForSmartSync = true;

                int compareReUpdate = 0;
                // isOldForReupdate is true only when both dates exist and the saved date compares
                // below the re-download date.
                if (CommonFunctions.HasValue(sharedDate) && CommonFunctions.HasValue(SmartSyncReUpdate)) {
                    compareReUpdate = CommonFunctions.compareDate(sharedDate, SmartSyncReUpdate);
                    if (compareReUpdate >= 0)
                        isOldForReupdate = false;
                    else
                        isOldForReupdate = true;
                }

                // The cached table is bound only when the sync check passed, a saved date exists
                // and no re-download is due. For example, a comparison of 1 with the sync date and
                // 0 with the re-download date uses the cache. A missing saved date always
                // downloads.
                if (isOldForSmartSync && CommonFunctions.HasValue(sharedDate) && !isOldForReupdate)
                    startDrawingSocial.run();
                else {

                    String downLoadFrom = "";
                    int res = 0;

                    // res is negative when the sync date compares below the re-download date, and
                    // then the re-download date is used. If either date is missing, res stays 0
                    // and SmartSyncDate is used, even if it is empty.
                    if (CommonFunctions.HasValue(SmartSyncDate) && CommonFunctions.HasValue(SmartSyncReUpdate))
                        res = CommonFunctions.compareDate(SmartSyncDate, SmartSyncReUpdate);

                    if (res < 0)
                        downLoadFrom = SmartSyncReUpdate;
                    else
                        downLoadFrom = SmartSyncDate;

                    // Storing the chosen date on the callback lets startDrawingSocial save it as
                    // the new saved date after a successful download.
                    startDrawingSocial.object = downLoadFrom;
                    getFromSrever();
                }
            } catch (Exception e) {
            }

        }
    };

    // Populate social detail
    private RunnableResponse startDrawingSocial = new RunnableResponse() {
        @Override
        public void run() {
            // The date is saved only for a successful response whose object is a String. The event
            // path never sets object, so the callback on that path saves nothing unless object was
            // set earlier.
            if (isSuccess && object != null && object instanceof String) {
                SaveToPref(getResourceString(R.string.GetSocial, DashboardSocialActivity.this),
                        object.toString());
            }
            SocialDetailParser objectData = new SocialDetailParser(getContext());
            Cursor cursor = objectData.Fetch();
            Bind(cursor);
            objectData.close();

        }
    };

    /**
     * An RSS_COUNT other than "0" opens the RSS detail. Otherwise a valid MEDIA_URL opens a web
     * view, and any other MEDIA_URL opens a feed view.
     */
    @Override
    public void OnListItemClick(Object item)
    {
        socialItem = (SocialDetail) item;

        updateDetailAnalytics((SocialDetail) item);

        if (isTablet)
        {
            if (!socialItem.RSS_COUNT.equals("0"))
                showDialogFragment(MODULE_SOCIAL, item, null, socialItem.MEDIA_NAME);
            else {

                if (isValidURL(socialItem.MEDIA_URL))
                    showDialogFragment(MODULE_WEB, null, socialItem.MEDIA_URL, socialItem.MEDIA_NAME);
                else
                    showDialogFragment(MODULE_SOCIAL, null, socialItem.MEDIA_URL, socialItem.MEDIA_NAME);
            }
        }
        else
        {
            if (!socialItem.RSS_COUNT.equals("0"))
            {
                show = new SocialItemDetailActivity().newInstance(socialItem);
                show.Header = socialItem.MEDIA_NAME;
                // Inside an event the detail goes through ShowDetailView; otherwise it is loaded
                // as a detail fragment.
                if(CommonFunctions.HasValue(GetEventCode()))
                    ShowDetailView(show,"");
                else
                    LoadDetailFragment(show);
            }
            else
            {
                if (isValidURL(socialItem.MEDIA_URL))
                {
                    if (show != null)
                        show.dismiss();

                    openURL(socialItem.MEDIA_URL, socialItem.MEDIA_NAME, socialItem.MEDIA_ID);
                    trackView(AppSharedPref.getSelectedMenu() + " Details");
                }
                else {

                    show = new TwitterFeeds().newInstance(socialItem.MEDIA_URL);
                    show.Header = socialItem.MEDIA_NAME;
                    trackView(AppSharedPref.getSelectedMenu() + " Details");

                    if (CommonFunctions.HasValue(GetEventCode()))
                        ShowDetailView(show, "");
                    else
                        ShowDetailView(show, "");}
            }
        }
    }

    /**
     * Starts the LoadWebview activity, passing the link, header text and item id, with ChangeOri
     * set to false.
     */
    private void openURL(String link, String title, String id) {
        Intent intent = new Intent(getContext(), LoadWebview.class);
        intent.putExtra("Data", link);
        intent.putExtra("HeaderText", title);
        intent.putExtra("ID", id);
        intent.putExtra("ChangeOri", false);
        startActivity(intent);
    }

    @Override
    public Object GetObectClicked(Cursor cursor) {
        return SocialDetailParser.CursorToObj(cursor);
    }

    /**
     * Looks up one entry by ID, closes the parser, then converts the cursor into a SocialDetail.
     */
    @Override
    public Object GetObjFromID(String ID) {
        SocialDetailParser objectData = new SocialDetailParser(getContext());
        Cursor cursor = objectData.FetchFromID(ID);
        objectData.close();
        return SocialDetailParser.CursorToObj(cursor);
    }

    /**
     * Records a CLICK row for opening the screen, with a GMT timestamp and the Header field as the
     * last value. In an event, the module is "EVENT", the sub-module is "EVENT DASHBOARD" and the
     * event code is included.
     */
    @Override
    public void updateAnalytics()
    {
        String Module=CommonFunctions.HasValue(GetEventCode()) ? "EVENT" :AppSharedPref.getSelectedMenu();
        String SubModule=CommonFunctions.HasValue(GetEventCode()) ? "EVENT DASHBOARD" :"";
        String EventCode=CommonFunctions.HasValue(GetEventCode()) ? GetEventCode() :"";

        AnalyticsDB objectData = new AnalyticsDB(getContext());
        objectData.InsertAnalytics(Module, SubModule, EventCode,"", "CLICK", "",
                CommonFunctions.getGMTDate("yyyy-MM-dd'T'HH:mm:ss"),"","","","",Header);
        objectData.close();
    }

    /**
     * Records a CLICK row for one entry, with its MEDIA_ID and MEDIA_NAME, the Module and
     * SubModule fields, and Constants.selected_source when it has a value.
     */
    private void updateDetailAnalytics(SocialDetail item_socialitem)
    {
        String EventCode=CommonFunctions.HasValue(GetEventCode()) ? GetEventCode() :"";

        AnalyticsDB objectData = new AnalyticsDB(getContext());
        objectData.InsertAnalytics(Module, SubModule,EventCode ,"", "CLICK",item_socialitem.MEDIA_ID,
                CommonFunctions.getGMTDate("yyyy-MM-dd'T'HH:mm:ss"),"",CommonFunctions.HasValue(Constants.selected_source) ? Constants.selected_source :"","",item_socialitem.MEDIA_NAME,"SOCIAL DETAIL");
        objectData.close();
    }
}
