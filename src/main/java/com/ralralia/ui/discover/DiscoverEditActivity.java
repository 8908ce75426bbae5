/*
 * Lets the user create or edit a discovery entry: text fields, a validity period that is either a
 * start and end date or permanent, up to three thumbnail pictures, up to three description
 * pictures and one proof picture. With an "info" extra the entry is fetched first, and its fields
 * and picture URLs are shown once the response arrives; without extras the screen starts empty in
 * add mode. Chosen pictures come back from ClipPictureActivity as bytes, are shown in their slot
 * and are stored as PNG data in three maps, one per picture group. Save and submit first check the
 * required fields. They then either send the entry at once, or upload each non-empty map and send
 * the entry after the last pending upload succeeds, with the returned URLs joined in. A successful
 * submit or delete hands the message back to the caller with result code 10 and closes the screen.
 */
package com.ralralia.ui.discover;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.ImageInfo;
import com.ralralia.bean.MessageInfo;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.DelDiscoveryReq;
import com.ralralia.http.protocol.request.GetDiscoveryReq;
import com.ralralia.http.protocol.request.SubmitDiscoveryReq;
import com.ralralia.http.protocol.request.UploadImageReq;
import com.ralralia.http.protocol.response.GetDiscoveryResp;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.http.protocol.response.SubmitDiscoveryResp;
import com.ralralia.http.protocol.response.UploadImageResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.clippicture.ClipPictureActivity;
import com.ralralia.view.SelectPicPopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered as the click listener for every tappable view here, so a single onClick switch on the
 * view id routes all taps.
 */
public class DiscoverEditActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Picker inside the date dialog that is currently open; it is replaced each time the dialog is
     * built and is read by the dialog's confirm button.
     */
    private DatePicker datePicker;
    LinearLayout btn_li;
    /**
     * Last proof picture returned from the clipper, which is also shown in img7.
     */
    Bitmap image7;
    /**
     * True when the period is permanent; it is sent in every save or submit request, along with
     * the start and end label text.
     */
    boolean forever;
    TextView time_start, time_end, time_forever, err_msg;
    SelectPicPopupWindow menuWindow;
    // 展示小图displayImage()方法参数
    protected DisplayImageOptions options;
    int bs;
    EditText title_input, pref_instruction, pref_experience, name_input,
            address_input, email_input, phone_input;
    /**
     * Holds the picture list of the latest upload response while its names are matched.
     */
    LinkedList<ImageInfo> imageList = new LinkedList<ImageInfo>();
    LinkedList<ImageInfo> imageList1 = new LinkedList<ImageInfo>();
    LinkedList<ImageInfo> imageList2 = new LinkedList<ImageInfo>();
    LinkedList<ImageInfo> imageList3 = new LinkedList<ImageInfo>();
    ImageInfo iamge1, iamge2, iamge3;
    ImageButton upload1, upload2, left, sub2, del, save, sub1;
    /**
     * Upload results: comma-joined thumbnail URLs, comma-joined description URLs, and the single
     * proof URL; all three are cleared at the start of each upload round.
     */
    String image1, image2, image3;
    /**
     * Thumbnail bytes keyed "img1" to "img3"; picking the same slot again replaces the earlier
     * bytes because the key repeats.
     */
    Map<String, Object> map1 = new HashMap<String, Object>();
    /**
     * Description picture bytes keyed "img4" to "img6".
     */
    Map<String, Object> map2 = new HashMap<String, Object>();
    /**
     * Proof picture bytes under the single key "img7".
     */
    Map<String, Object> map3 = new HashMap<String, Object>();
    ImageView img1, img2, img3, img4, img5, img6, img7;
    /**
     * Content_id stays 0 until a fetched entry supplies it; small names the slot being filled (1
     * to 3 thumbnail, 0 description, 7 proof); big counts description pictures received; come is 1
     * for save and 2 for submit.
     */
    int Content_id, small, big, width, come;
    private AlertDialog dialog;
    /**
     * Scratch calendar that the date dialog edits; it is reset to the current moment whenever the
     * dialog opens.
     */
    public Calendar time = Calendar.getInstance(Locale.CHINA);
    /**
     * Shared yyyy-MM-dd pattern, used both to show confirmed dates and to parse strings in
     * setDate.
     */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat format = new SimpleDateFormat(
            "yyyy-MM-dd");
    /**
     * input_right holds the last checkStr result; image is true while a description picture is
     * being picked, which steers onActivityResult to the description slots.
     */
    boolean input_right, image;
    /**
     * Dates last confirmed in the dialog; the requests send the label text rather than these
     * values.
     */
    Date start = null, end = null;
    /**
     * True when the screen opened without extras; it is copied into the message returned after a
     * submit.
     */
    boolean is_add = false;

    /**
     * 1 when the date dialog should fill the start label, 2 when it should fill the end label.
     */
    private int timeB;
    /**
     * Upload requests still awaited in the current round, from 0 to 3.
     */
    private int pendingUploads;
    /**
     * Entry from the fetch response; it is reused as the result payload after a delete.
     */
    private MessageInfo loadedMessage;

    @Override
    public void initView() {
        // The layout must be set before initview, because every findViewById call there depends on
        // it.
        setContentView(R.layout.discover_edit);
        initview();
        setBack();
    }

    void initview() {
        Content_id = 0;
        small = 0;
        big = 0;
        forever = false;
        input_right = false;
        image = false;
        left = (ImageButton) findViewById(R.id.left);
        upload1 = (ImageButton) findViewById(R.id.upload1);
        upload2 = (ImageButton) findViewById(R.id.zhengming_img);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        sub2 = (ImageButton) findViewById(R.id.tijiao);
        del = (ImageButton) findViewById(R.id.shanchu);
        save = (ImageButton) findViewById(R.id.baocun);
        img4 = (ImageView) findViewById(R.id.imgview1);
        img5 = (ImageView) findViewById(R.id.imgview2);
        img6 = (ImageView) findViewById(R.id.imgview3);
        img7 = (ImageView) findViewById(R.id.imgview4);
        title_input = (EditText) findViewById(R.id.title2);
        pref_instruction = (EditText) findViewById(R.id.youhui_shuoming);
        pref_experience = (EditText) findViewById(R.id.youhui_tiyan);
        name_input = (EditText) findViewById(R.id.name);
        address_input = (EditText) findViewById(R.id.adress);
        email_input = (EditText) findViewById(R.id.email);
        phone_input = (EditText) findViewById(R.id.phone);
        time_start = (TextView) findViewById(R.id.time_start);
        time_end = (TextView) findViewById(R.id.time_end);
        btn_li = (LinearLayout) findViewById(R.id.three_btn);
        time_forever = (TextView) findViewById(R.id.forever);
        err_msg = (TextView) findViewById(R.id.err_msg);
        image1 = "";
        image2 = "";
        image3 = "";
        time_start.setOnClickListener(this);
        time_end.setOnClickListener(this);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        upload1.setOnClickListener(this);
        upload2.setOnClickListener(this);
        sub2.setOnClickListener(this);
        del.setOnClickListener(this);
        save.setOnClickListener(this);
        time_forever.setOnClickListener(this);
        // Extras mean edit mode. The "info" string must parse as an integer, since a non-numeric
        // value throws NumberFormatException. The entry is then fetched asynchronously and the
        // form is filled later in onSuccess. With no extras the screen is in add mode and
        // Content_id stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String id = bundle.getString("info");
            int Code_id = Integer.parseInt(id);
            LaunchProtocol(new GetDiscoveryReq(Code_id),
                    new GetDiscoveryResp(), R.string.loading_moment, this);
        } else {
            is_add = true;
        }
        // One placeholder covers loading, an empty URL and failure; loaded pictures are cached in
        // memory and on disk, and EXIF orientation is respected.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.zhanweitu1280)
                .showImageForEmptyUri(R.drawable.zhanweitu1280)
                .showImageOnFail(R.drawable.zhanweitu1280).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }

    /**
     * Handles the choice made in the picture popup. Camera and gallery both open
     * ClipPictureActivity with request code 10 and differ only in the "do" extra (0 for camera, 1
     * for gallery).
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            // Any leftover xiaoma.jpg in external storage is removed before a new pick starts.
            File f = new File(Environment.getExternalStorageDirectory(),
                    "xiaoma.jpg");
            if (f.exists()) {
                f.delete();
            }
            switch (v.getId()) {
                case R.id.btn_take_photo: {
                    Intent i = new Intent(DiscoverEditActivity.this,
                            ClipPictureActivity.class);
                    Bundle b = new Bundle();
                    // Thumbnail slots (small 1 to 3) pass a 5/7 ratio, about 0.714, as the "edit"
                    // extra; description and proof picks pass 2/3, about 0.667.
                    if (small == 1 || small == 2 || small == 3) {
                        b.putFloat("edit", (float) 5 / 7);
                    } else {
                        b.putFloat("edit", (float) 2 / 3);
                    }
                    b.putInt("do", 0);
                    i.putExtras(b);
                    startActivityForResult(i, 10);
                }
                break;
                case R.id.btn_pick_photo: {
                    Intent i = new Intent(DiscoverEditActivity.this,
                            ClipPictureActivity.class);
                    Bundle b = new Bundle();
                    if (small == 1 || small == 2 || small == 3) {
                        b.putFloat("edit", (float) 5 / 7);
                    } else {
                        b.putFloat("edit", (float) 2 / 3);
                    }
                    b.putInt("do", 1);
                    i.putExtras(b);
                    startActivityForResult(i, 10);
                }
                break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        // Each picture slot records its target in small and image before showing the popup,
        // because onActivityResult reads both to place the returned picture.
        switch (v.getId()) {
            case R.id.img1:
                image = false;
                hideKey();
                small = 1;
                menuWindow = new SelectPicPopupWindow(
                        DiscoverEditActivity.this, itemsOnClick, -1);
                menuWindow.showAtLocation(findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.img2:
                image = false;
                hideKey();
                small = 2;
                menuWindow = new SelectPicPopupWindow(
                        DiscoverEditActivity.this, itemsOnClick, -1);
                menuWindow.showAtLocation(findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.img3:
                image = false;
                hideKey();
                small = 3;
                menuWindow = new SelectPicPopupWindow(
                        DiscoverEditActivity.this, itemsOnClick, -1);
                menuWindow.showAtLocation(findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // Description picks set image to true and leave big alone, so the next result goes to
            // the next free description slot.
            case R.id.upload1:
                image = true;
                hideKey();
                small = 0;
                menuWindow = new SelectPicPopupWindow(
                        DiscoverEditActivity.this, itemsOnClick, -1);
                menuWindow.showAtLocation(findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // Proof pick; this branch also resets big, the description-picture counter.
            case R.id.zhengming_img:
                hideKey();
                image = false;
                small = 7;
                big = 0;
                menuWindow = new SelectPicPopupWindow(
                        DiscoverEditActivity.this, itemsOnClick, -1);
                menuWindow.showAtLocation(findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // Tapping the start label or the separator clears both dates and asks for a dated or a
            // permanent period. forever becomes false only once a start date is confirmed, and the
            // end date needs a separate tap on its label.
            case R.id.time_start:
            case R.id.forever:
                time_start.setVisibility(View.VISIBLE);
                time_end.setVisibility(View.VISIBLE);
                time_start.setText("");
                time_end.setText("");
                time_forever.setText(" - ");
                String[] items = getResources().getStringArray(R.array.item);
                new AlertDialog.Builder(this)
                        .setTitle("请点击选择")
                        .setItems(items, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                switch (which) {
                                    // Choice 0 opens the date dialog for the start label.
                                    case 0:
                                        timeB = 1;
                                        dateTimePickerDialog();
                                        break;
                                    case 1:
                                        // Choice 1 hides both date labels and marks the period as
                                        // permanent.
                                        time_start.setVisibility(View.INVISIBLE);
                                        time_end.setVisibility(View.INVISIBLE);
                                        time_forever.setText("永久有效");
                                        forever = true;
                                        break;
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel does nothing, so both date labels stay empty.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();

                break;
            // The end date is picked on its own; no start date is required first.
            case R.id.time_end:
                timeB = 2;
                dateTimePickerDialog();
                break;
            // Save and submit both run checkStr first and continue only if every required field is
            // filled.
            case R.id.baocun:
                checkStr();
                if (input_right) save();
                break;
            case R.id.tijiao:
                checkStr();
                if (input_right) submit();
                break;
            case R.id.shanchu:
                // With Content_id 0 no delete request is sent and the screen closes at once;
                // otherwise the delete result is handled in onSuccess.
                if (Content_id == 0) {
                    finish();
                    showToast("删除成功");
                } else LaunchProtocol(new DelDiscoveryReq(Content_id),
                        new NormalResp(), -1, this);
                break;
        }
    }

    /**
     * Builds and shows the date dialog. It starts at today because time is reset first, and the
     * dialog is also kept in the dialog field.
     */
    public AlertDialog dateTimePickerDialog() {
        time = Calendar.getInstance(Locale.CHINA);
        View dateTimeLayout = LayoutInflater.from(this).inflate(R.layout.timepicker,
                null);
        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.DatePicker);
        // Keeps time in step with the picker while the user scrolls; the confirm button reads the
        // picker again anyway.
        DatePicker.OnDateChangedListener dateListener = new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored without
                // adjustment.
                time.set(Calendar.YEAR, year);
                time.set(Calendar.MONTH, monthOfYear);
                time.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            }
        };

        datePicker.init(time.get(Calendar.YEAR), time.get(Calendar.MONTH),
                time.get(Calendar.DAY_OF_MONTH), dateListener);
        dialog = new AlertDialog.Builder(this).setTitle("设置时间")
                .setView(dateTimeLayout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // Clearing focus commits any value still being typed into the picker
                        // before its three fields are read.
                        datePicker.clearFocus();
                        time.set(Calendar.YEAR, datePicker.getYear());
                        time.set(Calendar.MONTH, datePicker.getMonth());
                        time.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                        // timeB decides which label receives the date; any other value leaves both
                        // labels untouched.
                        if (timeB == 1)
                            updateLabel();
                        else if (timeB == 2)
                            updateLabelEnd();
                    }

                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
        return dialog;
    }

    /**
     * Shows time as yyyy-MM-dd in the start label, keeps the Date, and ends permanent mode.
     */
    public void updateLabel() {
        if (time_start != null) {
            time_start.setText(format.format(time.getTime()));
            start = time.getTime();
            forever = false;
        }
    }

    /**
     * Same as updateLabel, but for the end label and the end Date.
     */
    public void updateLabelEnd() {
        if (time_end != null) {
            time_end.setText(format.format(time.getTime()));
            end = time.getTime();
            forever = false;
        }
    }

    /**
     * Formats the scratch calendar with the shared pattern: a four-digit year, two-digit month and
     * two-digit day joined by dashes.
     */
    public String getDateString() {
        return format.format(time.getTime());

    }

    /**
     * Parses a yyyy-MM-dd string into time; on a parse failure the stack trace is printed and time
     * keeps its previous value.
     */
    public void setDate(String datestr) {
        try {
            time.setTime(format.parse(datestr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with request code 10 and result code 10 that carries data is handled; the
        // picture arrives as a byte array extra under "bitmap".
        if (requestCode == 10 && resultCode == 10 && null != data) {
            byte[] bitmapByte = data.getExtras().getByteArray("bitmap");
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0,
                    bitmapByte.length);
            // The buffer starts at four bytes per pixel, so a 500 by 700 picture reserves
            // 1,400,000 bytes; the stream grows if the PNG needs more.
            int size = bitmap.getWidth() * bitmap.getHeight() * 4;
            ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
            // Re-encodes the picture as PNG, where the quality value has no effect because the
            // format is lossless; these bytes become the upload payload.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] imagedata = baos.toByteArray();
            // image false means a thumbnail or proof pick, and small says which slot receives it.
            if (!image) {
                if (small == 1) {
                    img1.setImageBitmap(bitmap);
                    map1.put("img1", imagedata);
                } else if (small == 2) {
                    img2.setImageBitmap(bitmap);
                    map1.put("img2", imagedata);
                } else if (small == 3) {
                    img3.setImageBitmap(bitmap);
                    map1.put("img3", imagedata);
                } else if (small == 7) {
                    img7.setVisibility(View.VISIBLE);
                    img7.setImageBitmap(bitmap);
                    image7 = bitmap;
                    upload2.setClickable(false);
                    map3.put("img7", imagedata);
                }
            } else {
                // big is advanced only when a description picture comes back, so slot 1, 2 or 3
                // follows the number of pictures received.
                big++;
                if (big == 1) {
                    img4.setVisibility(View.VISIBLE);
                    img4.setImageBitmap(bitmap);
                    map2.put("img4", imagedata);
                } else if (big == 2) {
                    img5.setVisibility(View.VISIBLE);
                    img5.setImageBitmap(bitmap);
                    map2.put("img5", imagedata);
                } else if (big == 3) {
                    img6.setVisibility(View.VISIBLE);
                    img6.setImageBitmap(bitmap);
                    map2.put("img6", imagedata);
                    // After the third description picture the upload button is disabled and the
                    // counter is reset.
                    if (map2.size() == 3) {
                        upload1.setClickable(false);
                        big = 0;
                    }
                }
            }
        }
    }

    /**
     * Sends one upload request per non-empty map, in the order thumbnails, descriptions, proof;
     * the responses are collected in onSuccess.
     */
    void upImage() {
        image1 = "";
        image2 = "";
        image3 = "";
        // The count is set before any request launches, so an early response cannot reach zero too
        // soon; with only map1 and map3 filled it starts at 2.
        pendingUploads = (map1.size() != 0 ? 1 : 0) + (map2.size() != 0 ? 1 : 0)
                + (map3.size() != 0 ? 1 : 0);
        if (map1.size() != 0) {
            bs = 1;
            LaunchProtocol(new UploadImageReq(map1), new UploadImageResp(), -1,
                    this);
        }
        if (map2.size() != 0) {
            bs = 2;
            LaunchProtocol(new UploadImageReq(map2), new UploadImageResp(), -1,
                    this);
        }
        if (map3.size() != 0) {
            bs = 3;
            LaunchProtocol(new UploadImageReq(map3), new UploadImageResp(), -1,
                    this);
        }
    }

    /**
     * come 2 marks this as a submit for onSuccess. With no new pictures the request goes out at
     * once with content id 0 and empty image fields; otherwise the upload path sends it later.
     */
    void submit() {
        come = 2;
        if (map1.size() == 0 && map2.size() == 0 && map3.size() == 0) {
            LaunchProtocol(new SubmitDiscoveryReq(0, title_input.getText()
                            .toString(), pref_instruction.getText().toString(),
                            pref_experience.getText().toString(), "", "", "", name_input
                            .getText().toString(), address_input.getText()
                            .toString(), phone_input.getText().toString(),
                            email_input.getText().toString(), forever, time_start
                            .getText().toString(), time_end.getText().toString(),
                    come), new SubmitDiscoveryResp(), -1, this);
        } else upImage();
    }

    /**
     * Works like submit but sets come to 1, and its direct request carries Content_id.
     */
    void save() {
        come = 1;
        if (map1.size() == 0 && map2.size() == 0 && map3.size() == 0) {
            LaunchProtocol(new SubmitDiscoveryReq(Content_id, title_input
                            .getText().toString(), pref_instruction.getText()
                            .toString(), pref_experience.getText().toString(),
                            "", "", "", name_input.getText().toString(), address_input
                            .getText().toString(), phone_input.getText()
                            .toString(), email_input.getText().toString(), forever,
                            time_start.getText().toString(), time_end.getText()
                            .toString(), come), new SubmitDiscoveryResp(), -1,
                    this);
        } else upImage();
    }

    /**
     * Checks title, discount description, merchant name, address and phone in that order, and
     * toasts only the first empty one. Experience and email are not checked, and text made only of
     * spaces passes, because only equality with the empty string is tested.
     */
    void checkStr() {
        input_right = false;
        if (title_input.getText().toString().equals("")) {
            showToast("请输入标题");
        } else if (pref_instruction.getText().toString().equals("")) {
            showToast("请输入优惠说明");
        } else if (name_input.getText().toString().equals("")) {
            showToast("请输入商家名称");
        } else if (address_input.getText().toString().equals("")) {
            showToast("请输入商家地址");
        } else if (phone_input.getText().toString().equals("")) {
            showToast("请正确输入商家电话");
        } else input_right = true;
    }

    /**
     * The whole string must match one of the listed three-digit prefixes followed by exactly eight
     * digits; for example, 13812345678 is 138 followed by 12345678.
     */
    public static boolean isMobileNO(String mobiles) {
        Pattern p1 = Pattern
                .compile("^(13[0-9]|14[5|7]|15[0|1|2|3|4|5|6|7|8|9]|18[0|1|2|3|4|5|6|7|8|9])\\d{8}$");
        Matcher m = p1.matcher(mobiles);

        return m.matches();
    }

    /**
     * The whole string must be two to four digits, a dash and eight digits, or four digits, a dash
     * and seven digits: 010-12345678 fits the first form and 0755-1234567 the second.
     */
    public static boolean isMobileNO1(String mobiles) {
        Pattern p2 = Pattern.compile("\\d{2,4}-\\d{8}|\\d{4}-\\d{7}");
        Matcher m = p2.matcher(mobiles);
        return m.matches();
    }
    @Override
    public void onSuccess(Request req, Response resp) {
        // The base handler runs first; then the response type, or for delete the request type,
        // selects the branch.
        super.onSuccess(req, resp);
        // Each upload response adds its URLs to the three strings; the save or submit is sent
        // once, after the last upload request launched has succeeded.
        if (resp instanceof UploadImageResp) {
            UploadImageResp mResp = (UploadImageResp) resp;
            pendingUploads--;
            // Names are matched exactly: img1 to img3 are added to the thumbnails, img4 to img6 to
            // the descriptions, and img7 replaces the proof URL.
            imageList = mResp.getiamgeList();
            for (int i = 0; i < imageList.size(); i++) {
                if (imageList.get(i).getImageName().equals("img1.jpg") || imageList.get(i).getImageName().equals("img2.jpg") || imageList.get(i).getImageName().equals("img3.jpg")) {
                    image1 = image1 + (imageList.get(i).getImageUrl()) + ",";
                }
                if (imageList.get(i).getImageName().equals("img4.jpg") || imageList.get(i).getImageName().equals("img5.jpg") || imageList.get(i).getImageName().equals("img6.jpg")) {
                    image2 = image2 + (imageList.get(i).getImageUrl()) + ",";
                }
                if (imageList.get(i).getImageName().equals("img7.jpg")) {
                    image3 = imageList.get(i).getImageUrl();
                }
            }
            // Earlier responses only accumulate. The last one trims the trailing commas and sends
            // the entry, so "u1,u2," becomes "u1,u2".
            if (pendingUploads > 0) return;
            if (image1.length() != 0)
                image1 = image1.substring(0, image1.length() - 1);
            if (image2.length() != 0)
                image2 = image2.substring(0, image2.length() - 1);
            // come picks submit (2) or save (1); both use Content_id and pass image3, image2 and
            // image1 in that order.
            if (come == 2) {
                LaunchProtocol(new SubmitDiscoveryReq(Content_id, title_input.getText()
                                .toString(), pref_instruction.getText().toString(),
                                pref_experience.getText().toString(), image3, image2, image1,
                                name_input.getText().toString(), address_input.getText()
                                .toString(), phone_input.getText().toString(),
                                email_input.getText().toString(), forever,
                                time_start.getText().toString(), time_end.getText().toString(), 2),
                        new SubmitDiscoveryResp(), -1, this);
            } else if (come == 1) {
                LaunchProtocol(new SubmitDiscoveryReq(Content_id, title_input.getText()
                                .toString(), pref_instruction.getText().toString(),
                                pref_experience.getText().toString(), image3, image2, image1,
                                name_input.getText().toString(), address_input.getText()
                                .toString(), phone_input.getText().toString(),
                                email_input.getText().toString(), forever,
                                time_start.getText().toString(), time_end.getText().toString(), 1),
                        new SubmitDiscoveryResp(), -1, this);
            }
        }
        if (resp instanceof SubmitDiscoveryResp) {
            // The returned message is tagged with is_add and given to the caller under "info" with
            // result code 10 before the screen closes.
            Intent mIntent = new Intent(this, DiscoverActivity.class);
            Bundle mBundle = new Bundle();
            MessageInfo msg = ((SubmitDiscoveryResp) resp).getmMessageInfo();
            msg.setIs_add(is_add);
            mBundle.putSerializable("info", msg);
            mIntent.putExtras(mBundle);
            setResult(10, mIntent);
            finish();
            showToast("提交成功");
        }
        if (resp instanceof GetDiscoveryResp) {
            // Fills the form from the fetched entry and keeps its id, so later saves and deletes
            // use it.
            MessageInfo message = ((GetDiscoveryResp) resp).getmessage();
            Content_id = message.getContent_id();
            loadedMessage = message;
            title_input.setText(message.getTitle());
            pref_instruction.setText(message.getDiscount_desc());
            pref_experience.setText(message.getDiscount_exp());
            name_input.setText(message.getCustomer_name());
            address_input.setText(message.getCustomer_address());
            email_input.setText(message.getCustomer_email());
            phone_input.setText(message.getCustomer_mobile());
            // A non-empty error message on the entry is shown above the form.
            if (message.getErr_msg() != null
                    && !message.getErr_msg().equals("")) {
                err_msg.setVisibility(View.VISIBLE);
                err_msg.setText(message.getErr_msg());
            }
            // Fetched pictures are only displayed by URL; they are not put into map1, map2 or
            // map3, so they are not uploaded again.
            if (message.getProve_img() != null
                    && !message.getProve_img().equals("")) {
                img7.setVisibility(View.VISIBLE);
                loadImage(message.getProve_img(), img7);
            }
            // Description and thumbnail pictures fill their slots in order; a list of any size
            // other than 1 to 3 shows none.
            if (message.getDesc_imgs().size() == 1) {
                img4.setVisibility(View.VISIBLE);
                loadImage(message.getDesc_imgs().get(0), img4);
            }
            if (message.getDesc_imgs().size() == 2) {
                img4.setVisibility(View.VISIBLE);
                img5.setVisibility(View.VISIBLE);
                loadImage(message.getDesc_imgs().get(0), img4);
                loadImage(message.getDesc_imgs().get(1), img5);
            }
            if (message.getDesc_imgs().size() == 3) {
                img4.setVisibility(View.VISIBLE);
                img5.setVisibility(View.VISIBLE);
                img6.setVisibility(View.VISIBLE);
                loadImage(message.getDesc_imgs().get(0), img4);
                loadImage(message.getDesc_imgs().get(1), img5);
                loadImage(message.getDesc_imgs().get(2), img6);
            }
            if (message.getThum_imgs().size() == 1) {
                img1.setVisibility(View.VISIBLE);
                loadImage(message.getThum_imgs().get(0), img1);
            } else if (message.getThum_imgs().size() == 2) {
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.VISIBLE);
                loadImage(message.getThum_imgs().get(0), img1);
                loadImage(message.getThum_imgs().get(1), img2);
            } else if (message.getThum_imgs().size() == 3) {
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.VISIBLE);
                img3.setVisibility(View.VISIBLE);
                loadImage(message.getThum_imgs().get(0), img1);
                loadImage(message.getThum_imgs().get(1), img2);
                loadImage(message.getThum_imgs().get(2), img3);
            }
            // A permanent entry hides the date labels; otherwise the stored start and end strings
            // are shown as they are.
            if (message.isValidDateToggle()) {
                time_start.setVisibility(View.INVISIBLE);
                time_end.setVisibility(View.INVISIBLE);
                time_forever.setText("永久有效");
                forever = true;
            } else {
                time_start.setText(message.getValidateStartDate());
                time_end.setText(message.getValidateEndDate());
                forever = false;
            }
        }
        // A successful delete is detected by the request type; the stored entry is flagged as
        // deleted and returned the same way as a submit result.
        if (req instanceof DelDiscoveryReq) {
            Intent mIntent = new Intent(this, DiscoverActivity.class);
            Bundle mBundle = new Bundle();
            MessageInfo msg = loadedMessage;
            msg.setIs_delete(true);
            mBundle.putSerializable("info", msg);
            mIntent.putExtras(mBundle);
            setResult(10, mIntent);
            showToast("删除成功");
            finish();
        }
    }

    @Override
    public void onException(Exception e, Request req, Response resp) {
        super.onException(e, req, resp);
        // 显示异常信息
        showToast(e.getMessage());
        e.printStackTrace();
    }

    /**
     * Displays a URL through the application's shared image loader with the options above; the
     * listener's callbacks do nothing, so only the placeholders signal loading and failure.
     */
    void loadImage(String url, ImageView v) {
        MyApplication.get().getImageLoader().displayImage(url, v, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                }
        );
    }

    void hideKey() {
        // Only when the window's soft input state is exactly visible is it switched to hidden,
        // both on the window and on the attributes object.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (params.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        }
    }
}
