/*
 * Runs the profile-edit screen on behalf of MyProfileEditActivity, one section at a time. Each
 * open or setEditDetails method that takes a value reveals one hidden section and preloads its
 * widget; the matching save method reads that widget back, validates it, stores it in the shared
 * ProfileUser and sends it. Every save follows the same order: open the progress dialog, create
 * ApiRetrofit, build a Users request map with the user id and the edited fields, assign mCall, tag
 * the ProfileUser with a type, then call setServices. setServices executes the call off the UI
 * thread, then back on it shows the server's text and picks the activity's result method from that
 * type tag. Save methods return null when the input is rejected, otherwise a ProfileUser.
 */
package com.lanrazo.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.lanrazo.R;
import com.lanrazo.activity.MyProfileEditActivity;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.model.JsonResponse;
import com.lanrazo.model.ProfileUser;
import com.lanrazo.model.Users;
import com.lanrazo.model.Utils;
import com.lanrazo.service.ApiRetrofit;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;

/**
 * Although it extends Activity, every view lookup, toast, result and activity launch goes through
 * the MyProfileEditActivity passed to the constructor.
 */
public class PresenterMyProfileEdit extends Activity
{
	public static final boolean IS_SAVE_PROFILE_EDIT = false;

	/**
	 * Request code used when the place picker is started, so the activity can tell that result
	 * apart when it comes back.
	 */
	private static final int IS_INTENT_RESULT_EDIT = 1;

	/**
	 * Name shown in the field when openEditName ran. It is static, so every instance of this class
	 * shares it; setEditName compares the typed text with it and clears it to null after a send.
	 */
	private static String mNameIsEdit;

	private ApiRetrofit mApiRetrofit;
	/**
	 * A save method must assign mCall before calling setServices, because the worker thread
	 * executes whatever call this field holds at that moment. mJsonResponse carries the parsed
	 * body from that thread to the UI-thread callback.
	 */
	private Call<JsonResponse> mCall;
	private JsonResponse mJsonResponse;

	/**
	 * Accumulates edited values across saves. setServices reads its type tag, set just before each
	 * send, to choose which activity result method to call.
	 */
	private ProfileUser mProfileUser;
	private Context mContext;
	private MyProfileEditActivity mMyProfileEditActivity;

	/**
	 * Section containers, each hidden until its open or setEditDetails method makes it visible.
	 */
	private LinearLayout mLinearLayoutSobreMim;
	private LinearLayout mLinearLayoutAge;
	private LinearLayout mLinearLayoutBirthDate;
	private LinearLayout mLinearLayoutLocation;
	private LinearLayout mLinearLayoutName;

	private LinearLayout mLinearLayoutLooking;
	private LinearLayout mLinearLayoutWith;
	private LinearLayout mLinearLayoutMaritalStatus;
	private LinearLayout mLinearLayoutReligion;
	private LinearLayout mLinearLayoutHeight;
	private LinearLayout mLinearLayoutEducation;
	private LinearLayout mLinearLayoutProfession;
	private LinearLayout mLinearLayoutSmoke;
	private LinearLayout mLinearLayoutChild;
	private LinearLayout mLinearLayoutDrink;
	private LinearLayout mLinearLayoutPhysicist;
	private LinearLayout mLinearLayoutAnimals;

	/**
	 * Rebuilt by every list-filling method, so each one must hand it to its widget right after
	 * building it. The plain row layout goes to spinners and the choice layout to single-choice
	 * lists.
	 */
	private ArrayAdapter<String> mAdapterString;
	private ArrayAdapter<Integer> mAdapterInteger;

	private TextView mAge;
	private TextView mMinhaLocation;
	private EditText mPrimeiroName;
	private EditText mMinhaProfissao;
	private EditText mSobreMim;
	private DatePicker mBirthDate;
	private ListView mEstadoCivil;
	private ListView mInteressado;
	private ListView mReligiao;
	private AppCompatSpinner mAltura;
	private ListView mEscolaridade;
	private ListView mSmoke;
	private ListView mChild;
	private ListView mDrink;
	private ListView mPhysicist;
	private ListView mAnimals;
	private AppCompatSpinner mAprocuraDe;

	/**
	 * The activity's content view must already be set, since findview looks up every widget
	 * through it and findViewById returns null for ids not in the current layout. The ProfileUser
	 * starts empty and only the save methods fill it.
	 */
	public PresenterMyProfileEdit(Context context, MyProfileEditActivity mMyProfileEditActivity)
	{
		this.mContext = context;
		this.mMyProfileEditActivity = mMyProfileEditActivity;

		this.mProfileUser = new ProfileUser();

		findview();
	}

	/**
	 * Caches every input widget and section container once; later methods use these references and
	 * none looks views up again.
	 */
	private void findview()
	{
		this.mSobreMim = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_sobre_mim);
		this.mMinhaProfissao = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_profissao);
		this.mMinhaLocation = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_location);
		this.mPrimeiroName = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_name);
		this.mAge = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_age);
		this.mBirthDate = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_birth_date);

		this.mAprocuraDe = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_aprocura_de);
		this.mEstadoCivil = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_estado_civil);
		this.mInteressado = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_interessado);
		this.mReligiao = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_religiao);
		this.mEscolaridade = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_escolariade);
		this.mSmoke = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_list_smoke);
		this.mChild = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_list_child);

		this.mDrink = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_list_drink);
		this.mPhysicist = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_list_physicist);
		this.mAnimals = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_list_animals);
		this.mAltura = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_altura);

		this.mLinearLayoutSobreMim = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_bloco_sobre_mim);
		this.mLinearLayoutAge = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_bloco_age);
		this.mLinearLayoutBirthDate = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_bloco_birth_date);
		this.mLinearLayoutLocation = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_bloco_location);
		this.mLinearLayoutName = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_bloco_name);
		this.mLinearLayoutLooking = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_looking);
		this.mLinearLayoutWith = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_with);
		this.mLinearLayoutMaritalStatus = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_meterial_status);
		this.mLinearLayoutReligion = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_religion);
		this.mLinearLayoutHeight = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_height);
		this.mLinearLayoutEducation = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_education);
		this.mLinearLayoutProfession = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_profession);

		this.mLinearLayoutSmoke = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_smoke);
		this.mLinearLayoutChild = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_child);
		this.mLinearLayoutDrink = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_drink);
		this.mLinearLayoutPhysicist = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_physicist);
		this.mLinearLayoutAnimals = mMyProfileEditActivity.findViewById(R.id.ed_my_profile_animals);
	}

	/**
	 * Reveals the location section and turns the location text into a button. A tap builds the
	 * place-picker intent and starts it from the activity under request code 1, so the chosen
	 * place goes to that activity's result handler, not to this object.
	 */
	public void openEditLocation()
	{
		this.mLinearLayoutLocation.setVisibility(View.VISIBLE);
		this.mMinhaLocation.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
					Intent intent = builder.build(mMyProfileEditActivity);
					mMyProfileEditActivity.startActivityForResult(intent, IS_INTENT_RESULT_EDIT);
				}
				catch(GooglePlayServicesRepairableException e)
				{
					// Repairable Play Services states get the library's own error dialog, here
					// with request code 0.
					GooglePlayServicesUtil.getErrorDialog(e.getConnectionStatusCode(), mMyProfileEditActivity, 0).show();
				}
				catch(GooglePlayServicesNotAvailableException e)
				{
					// No dialog can fix a missing Play Services, so only a long toast is shown.
					Toast.makeText(mContext, "Google Play Services precisa est\u00e1 instalado no seu dispositivo", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Formats the picked place as the city, then " - state", then ", country", skipping each null
	 * part. City A, state B, country C gives "A - B, C"; a null state gives "A, C"; a null city
	 * gives " - B, C". Only the text view changes; nothing is stored or sent.
	 */
	public void setActivityResultEditLocation(ProfileUser mProfileUser)
	{
		String mLocal = "";

		mLocal += mProfileUser.getUserCity() != null ? mProfileUser.getUserCity() : "";
		mLocal += mProfileUser.getUserState() != null ? " - " + mProfileUser.getUserState() : "";
		mLocal += mProfileUser.getUserCountry() != null ? ", " + mProfileUser.getUserCountry() : "";

		this.mMinhaLocation.setText(mLocal);
	}

	public ProfileUser setEditLocationServices(ProfileUser mProfileUser)
	{
		// Rejects the place only when all five values are empty: the three names null and both
		// coordinates exactly 0.0. If any one of them is present the request goes through, and
		// null names are put into the request map as they are.
		if(mProfileUser.getUserCity() == null && mProfileUser.getUserState() == null && mProfileUser.getUserCountry() == null && mProfileUser.getUserLatitude() == 0.0 && mProfileUser.getUserLongitude() == 0.0)
		{
			mMyProfileEditActivity.setToast(this.mContext.getString(R.string.edit_profile_input_title_local_message_error));
			return null;
		}

		// Opens the progress dialog before the request; setServices closes it on the UI thread
		// once the call ends.
		Utils.setmAlertDialogOpen(this.mContext);
		getRetrofitApi();

		Users users = new Users();
		users.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(this.mContext));
		users.setAddDataRequest("user_city", mProfileUser.getUserCity());
		users.setAddDataRequest("user_state", mProfileUser.getUserState());
		users.setAddDataRequest("user_country", mProfileUser.getUserCountry());
		users.setAddDataRequest("user_latitude", mProfileUser.getUserLatitude());
		users.setAddDataRequest("user_longitude", mProfileUser.getUserLongitude());

		this.mCall = this.mApiRetrofit.getRetrofitProfile().setEditLocation(users.getAddDataRequest());
		// The type is set on the field, not on the argument, because setServices reads the field's
		// type; the argument is what gets returned.
		this.mProfileUser.setType("local");
		setServices();

		return mProfileUser;
	}


	/**
	 * Shows the birth-date section and limits the picker to the range from 90 years before now to
	 * one month after now. init first sets the picker to today and attaches the change listener,
	 * then updateDate moves it to the stored date.
	 */
	public void openEditBirthDate(String mDate)
	{
		this.mLinearLayoutBirthDate.setVisibility(View.VISIBLE);

		Calendar mCalendarMin = Calendar.getInstance();
		mCalendarMin.add(Calendar.YEAR, -90);
		long mDateMin = mCalendarMin.getTimeInMillis();
		this.mBirthDate.setMinDate(mDateMin);

		Calendar mCalendarMay = Calendar.getInstance();
		mCalendarMay.add(Calendar.MONTH, +1);
		long mDateMay = mCalendarMay.getTimeInMillis();
		this.mBirthDate.setMaxDate(mDateMay);

		Calendar mCalendar = Calendar.getInstance();
		this.mBirthDate.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener()
		{
			@Override
			public void onDateChanged(DatePicker datePicker, int ano, int mes, int dia)
			{
				// DatePicker months are zero-based. Utils.getAge and the stored date add one, padded to
				// two digits, so 5 March 1990 arrives as (1990, 2, 5) and is stored as "1990-03-05".
				mProfileUser.setUserAge(Utils.getAge(ano + "-" + (mes + 1) + "-" + dia));

				// A date is kept only for an age of 18 or more; a younger pick sets the birth date
				// to null, so no earlier adult date remains on the ProfileUser.
				if(mProfileUser.getUserAge() >= 18)
				{
					String mDay = String.format(Locale.US, "%02d", dia);
					String mMonth = String.format(Locale.US, "%02d", mes + 1);
					mProfileUser.setUserBirthDate(ano + "-" + mMonth + "-" + mDay);
				}
				else
				{
					mProfileUser.setUserBirthDate(null);
				}

				if(mProfileUser.getUserAge() >= 18)
				{
					String mDay = String.format(Locale.US, "%02d", dia);
					String mMonth = String.format(Locale.US, "%02d", mes + 1);
					mProfileUser.setUserBirthDate(ano + "-" + mMonth + "-" + mDay);
				}
				else
				{
					mProfileUser.setUserBirthDate(null);
				}
			}
		});

		// mDate must be year-month-day with numeric parts, or the split indexing or parseInt
		// throws. Its month is 1-based and the picker's is 0-based, so "2001-12-31" becomes
		// updateDate(2001, 11, 31).
		String[] mSplitBirthDate = mDate.split("-");
		int mAno = Integer.parseInt(mSplitBirthDate[0]);
		int mMes = Integer.parseInt(mSplitBirthDate[1]) - 1;
		int mDia = Integer.parseInt(mSplitBirthDate[2]);

		this.mBirthDate.updateDate(mAno, mMes, mDia);
	}

	/**
	 * Reads the date straight from the picker's current fields instead of relying on the listener.
	 * It rebuilds the zero-padded string and recomputes the age from it: year 2000, month 0, day 7
	 * becomes "2000-01-07".
	 */
	public ProfileUser setEditAgeServices()
	{
		String mDay = String.format(Locale.US, "%02d", this.mBirthDate.getDayOfMonth());
		String mMonth = String.format(Locale.US, "%02d", this.mBirthDate.getMonth() + 1);

		this.mProfileUser.setUserBirthDate(this.mBirthDate.getYear() + "-" + mMonth + "-" + mDay);
		this.mProfileUser.setUserAge(Utils.getAge(this.mProfileUser.getUserBirthDate()));

		// Same adult-only rule as the date listener: an age under 18 sends nothing.
		if(this.mProfileUser.getUserAge() < 18)
		{
			this.mProfileUser.setUserBirthDate(null);
			mMyProfileEditActivity.setToast(this.mContext.getString(R.string.create_title_error_age));
			return null;
		}

		Utils.setmAlertDialogOpen(this.mContext);
		getRetrofitApi();

		Users users = new Users();
		users.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(this.mContext));
		users.setAddDataRequest("user_birth_date", this.mProfileUser.getUserBirthDate());
		users.setAddDataRequest("user_age", this.mProfileUser.getUserAge());

		// Uses its own age endpoint rather than the shared detail endpoint, and sends both the
		// date and the computed age.
		this.mCall = this.mApiRetrofit.getRetrofitProfile().setEditAge(users.getAddDataRequest());
		this.mProfileUser.setType("age");
		setServices();

		return this.mProfileUser;
	}


	/**
	 * Shows the about-me section, moves focus to the field and preloads the current text.
	 */
	public void openEditSobreMim(String mSobreMim)
	{
		this.mLinearLayoutSobreMim.setVisibility(View.VISIBLE);
		this.mSobreMim.requestFocus();
		this.mSobreMim.setText(mSobreMim);
	}

	public ProfileUser setEditSobreMimServices()
	{
		// Empty text returns null with no toast or field error, so the caller gets neither a
		// request nor a message. Text made only of spaces is not empty and is sent.
		if(this.mSobreMim.getText().toString().isEmpty())
			return null;

		this.mProfileUser.setProfileSobreMim(this.mSobreMim.getText().toString());

		Utils.setmAlertDialogOpen(this.mContext);
		getRetrofitApi();

		Users users = new Users();
		users.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(this.mContext));
		users.setAddDataRequest("profile_sobre_mim", this.mProfileUser.getProfileSobreMim());

		// About-me shares the detail endpoint with the profile fields but has its own type tag, so
		// on success the activity's about-me result method runs instead of the general profile
		// one.
		this.mCall = this.mApiRetrofit.getRetrofitProfile().setEditDetalhesAll(users.getAddDataRequest());
		this.mProfileUser.setType("profile_sobre");
		setServices();

		return this.mProfileUser;
	}


	/**
	 * Fills two widgets: a spinner of three search options and a single-choice list of seven
	 * interest options. Search codes map to spinner rows 4→0, 2→1 and 5→2; any other code leaves
	 * row 0. The interest value is 1-based, so a stored 3 checks row 2.
	 */
	public void openEditDetailsLooking(int mGenreSearch, int mInteressado)
	{
		this.mLinearLayoutLooking.setVisibility(View.VISIBLE);
		this.mLinearLayoutWith.setVisibility(View.VISIBLE);

		int mPosition = 0;
		String[] mStrings = new String[]{this.mContext.getString(R.string.all_profile_title_with_men), this.mContext.getString(R.string.all_profile_title_with_women), this.mContext.getString(R.string.all_profile_title_with_men_women)};

		if(mGenreSearch == 4)
			mPosition = 0;
		else if(mGenreSearch == 2)
			mPosition = 1;
		else if(mGenreSearch == 5)
			mPosition = 2;

		getadapterString(mStrings);
		this.mAprocuraDe.setAdapter(this.mAdapterString);
		this.mAprocuraDe.setSelection(mPosition);

		getadapterChoiceString(new String[]{this.mContext.getString(R.string.all_profile_prefer_not_to_say), this.mContext.getString(R.string.all_profile_title_searching_chat), this.mContext.getString(R.string.all_profile_title_searching_friendship), this.mContext.getString(R.string.all_profile_title_searching_dating), this.mContext.getString(R.string.all_profile_title_searching_stay), this.mContext.getString(R.string.all_profile_title_searching_serious_relationship), this.mContext.getString(R.string.all_profile_title_searching_marry)});
		this.mInteressado.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.mInteressado.setAdapter(this.mAdapterString);
		this.mInteressado.setItemChecked(mInteressado - 1, true);

	}

	/**
	 * Stored values are 1-based rows of this five-entry list, with 1 the prefer-not-to-say entry,
	 * so the value minus one is the row that gets checked. The single-choice lists below use the
	 * same convention.
	 */
	public void setEditDetailsMaritalStatus(int mPosition)
	{
		String mStrings[] = new String[]{this.mContext.getString(R.string.all_profile_prefer_not_to_say), this.mContext.getString(R.string.all_profile_title_marital_status_not_married), this.mContext.getString(R.string.all_profile_title_marital_status_divorced), this.mContext.getString(R.string.all_profile_title_marital_status_widower), this.mContext.getString(R.string.all_profile_title_marital_status_separate)};

		this.mLinearLayoutMaritalStatus.setVisibility(View.VISIBLE);

		getadapterChoiceString(mStrings);
		this.mEstadoCivil.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.mEstadoCivil.setAdapter(this.mAdapterString);
		this.mEstadoCivil.setItemChecked(mPosition - 1, true);
	}

	/**
	 * Eight entries, 1-based as above: a stored 8 checks row 7, the others entry.
	 */
	public void setEditDetailsReligion(int mPosition)
	{
		String mStrings[] = new String[]{this.mContext.getString(R.string.all_profile_prefer_not_to_say), this.mContext.getString(R.string.all_profile_title_religion_christian), this.mContext.getString(R.string.all_profile_title_religion_catholic), this.mContext.getString(R.string.all_profile_title_religion_batista), this.mContext.getString(R.string.all_profile_title_religion_jewish), this.mContext.getString(R.string.all_profile_title_religion_new_age), this.mContext.getString(R.string.all_profile_title_religion_without_religion), this.mContext.getString(R.string.all_profile_others)};

		this.mLinearLayoutReligion.setVisibility(View.VISIBLE);

		getadapterChoiceString(mStrings);
		this.mReligiao.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.mReligiao.setAdapter(this.mAdapterString);
		this.mReligiao.setItemChecked(mPosition - 1, true);
	}

	/**
	 * Builds 154 entries. Rows 0 to 150 read 100 cm to 250 cm, row 151 is "more than 250 cm", row
	 * 152 is others and row 153 is prefer not to say. The stored height is in centimetres offset
	 * by 100, so 172 selects row 72.
	 */
	public void setEditDetailsHeight(int mPosition)
	{
		this.mLinearLayoutHeight.setVisibility(View.VISIBLE);

		String[] mStrings = new String[154];

		// i runs from 0 to 150, which gives 151 rows from 100 cm through 250 cm.
		for(int i = 0; i < 151; i++)
		{
			mStrings[i] = (100 + i) + " cm";
		}
		mStrings[151] = this.mContext.getString(R.string.all_profile_title_height_more_than) + " 250 cm";
		mStrings[152] = this.mContext.getString(R.string.all_profile_others);
		mStrings[153] = this.mContext.getString(R.string.all_profile_prefer_not_to_say);

		getadapterString(mStrings);
		this.mAltura.setAdapter(this.mAdapterString);
		this.mAltura.setSelection(mPosition - 100);
	}

	/**
	 * Ten entries; a stored 10 checks the last row.
	 */
	public void setEditDetailsEducation(int mPosition)
	{
		this.mLinearLayoutEducation.setVisibility(View.VISIBLE);

		getadapterChoiceString(new String[]{this.mContext.getString(R.string.all_profile_prefer_not_to_say), this.mContext.getString(R.string.all_profile_title_education_elementary_school), this.mContext.getString(R.string.all_profile_title_education_high_school), this.mContext.getString(R.string.all_profile_title_education_incomplete_technician), this.mContext.getString(R.string.all_profile_title_education_professional_technician), this.mContext.getString(R.string.all_profile_title_education_graduate), this.mContext.getString(R.string.all_profile_title_education_post_graduate), this.mContext.getString(R.string.all_profile_title_education_doctorate_degree), this.mContext.getString(R.string.all_profile_title_education_post_doctoral), this.mContext.getString(R.string.all_profile_title_education_bachelor_degree)});
		this.mEscolaridade.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.mEscolaridade.setAdapter(this.mAdapterString);
		this.mEscolaridade.setItemChecked(mPosition - 1, true);
	}

	/**
	 * Profession is free text, so this only shows and preloads the field; no adapter is built.
	 */
	public void setEditDetailsProfession(String mProfessiom)
	{
		this.mLinearLayoutProfession.setVisibility(View.VISIBLE);
		this.mMinhaProfissao.setText(mProfessiom);
	}

	/**
	 * Three entries; a stored 2 checks row 1.
	 */
	public void setEditDetailsSmoke(int mPosition)
	{
		this.mLinearLayoutSmoke.setVisibility(View.VISIBLE);

		getadapterChoiceString(new String[]{this.mContext.getString(R.string.all_profile_prefer_not_to_say), this.mContext.getString(R.string.all_profile_title_smoke_no), this.mContext.getString(R.string.all_profile_title_smoke_occasionally)});
		this.mSmoke.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.mSmoke.setAdapter(this.mAdapterString);
		this.mSmoke.setItemChecked(mPosition - 1, true);
	}

	/**
	 * Four entries, 1-based.
	 */
	public void setEditDetailsChild(int mPosition)
	{
		this.mLinearLayoutChild.setVisibility(View.VISIBLE);

		getadapterChoiceString(new String[]{this.mContext.getString(R.string.all_profile_prefer_not_to_say), this.mContext.getString(R.string.all_profile_title_child_i_do_not_have_children), this.mContext.getString(R.string.all_profile_title_child_yes_i_have_children), this.mContext.getString(R.string.all_profile_title_child_yes_i_have_adult_children)});
		this.mChild.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.mChild.setAdapter(this.mAdapterString);
		this.mChild.setItemChecked(mPosition - 1, true);
	}

	/**
	 * Four entries, 1-based.
	 */
	public void setEditDetailsDrink(int mPosition)
	{
		this.mLinearLayoutDrink.setVisibility(View.VISIBLE);

		getadapterChoiceString(new String[]{this.mContext.getString(R.string.all_profile_prefer_not_to_say), this.mContext.getString(R.string.all_profile_title_drink_i_do_not_drink), this.mContext.getString(R.string.all_profile_title_drink_yes_socially), this.mContext.getString(R.string.all_profile_title_drink_yes_often)});
		this.mDrink.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.mDrink.setAdapter(this.mAdapterString);
		this.mDrink.setItemChecked(mPosition - 1, true);
	}

	/**
	 * Seven entries, 1-based.
	 */
	public void setEditDetailsPhysicist(int mPosition)
	{
		this.mLinearLayoutPhysicist.setVisibility(View.VISIBLE);

		getadapterChoiceString(new String[]{this.mContext.getString(R.string.all_profile_prefer_not_to_say), this.mContext.getString(R.string.all_profile_title_physicist_in_shape), this.mContext.getString(R.string.all_profile_title_physicist_athletic), this.mContext.getString(R.string.all_profile_title_physicist_a_few_extra_pounds), this.mContext.getString(R.string.all_profile_title_physicist_skinny), this.mContext.getString(R.string.all_profile_title_physicist_cute_and_charming), this.mContext.getString(R.string.all_profile_title_physicist_muscular)});
		this.mPhysicist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.mPhysicist.setAdapter(this.mAdapterString);
		this.mPhysicist.setItemChecked(mPosition - 1, true);
	}

	/**
	 * Eight entries, 1-based; a stored 8 checks the last row.
	 */
	public void setEditDetailsAnimals(int mPosition)
	{
		this.mLinearLayoutAnimals.setVisibility(View.VISIBLE);

		getadapterChoiceString(new String[]{this.mContext.getString(R.string.all_profile_prefer_not_to_say), this.mContext.getString(R.string.all_profile_title_animals_i_do_not_have), this.mContext.getString(R.string.all_profile_title_animals_i_have_many), this.mContext.getString(R.string.all_profile_title_animals_i_have_cat), this.mContext.getString(R.string.all_profile_title_animals_i_have_a_dog), this.mContext.getString(R.string.all_profile_title_animals_i_have_cat_and_dog), this.mContext.getString(R.string.all_profile_title_animals_i_have_a_bird), this.mContext.getString(R.string.all_profile_title_animals_i_do_not_want)});
		this.mAnimals.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.mAnimals.setAdapter(this.mAdapterString);
		this.mAnimals.setItemChecked(mPosition - 1, true);
	}


	/**
	 * Reverses the mapping used when opening: spinner row 0 saves 4, row 1 saves 2 and row 2 saves
	 * 5. With no selection the spinner reports -1 and 0 is sent. The checked interest row becomes
	 * a 1-based value again, and an unchecked list gives -1 + 1 = 0.
	 */
	public ProfileUser setEditDetailsLooking()
	{
		int mPoisition = this.mAprocuraDe.getSelectedItemPosition();
		int mReturn = 0;

		if(mPoisition == 0)
			mReturn = 4;
		else if(this.mAprocuraDe.getSelectedItemPosition() == 1)
			mReturn = 2;
		else if(this.mAprocuraDe.getSelectedItemPosition() == 2)
			mReturn = 5;

		this.mProfileUser.setUserGenreSearch(mReturn);
		this.mProfileUser.setProfileInteressado(this.mInteressado.getCheckedItemPosition() + 1);

		Utils.setmAlertDialogOpen(this.mContext);
		getRetrofitApi();

		Users users = new Users();
		users.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(this.mContext));
		users.setAddDataRequest("user_genre_search", this.mProfileUser.getUserGenreSearch());
		users.setAddDataRequest("profile_enteressado", this.mProfileUser.getProfileInteressado());

		this.mCall = this.mApiRetrofit.getRetrofitProfile().setEditDetalhesAll(users.getAddDataRequest());
		this.mProfileUser.setType("profile");
		setServices();

		return this.mProfileUser;
	}

	public ProfileUser setEditDetailsMaritalStatus()
	{
		// Turns the checked row back into the stored 1-based value, so row 2 saves 3. With nothing
		// checked, ListView reports INVALID_POSITION (-1) and 0 is sent. The list save methods
		// that follow use the same rule.
		this.mProfileUser.setProfileEstadoCivil(this.mEstadoCivil.getCheckedItemPosition() + 1);

		Utils.setmAlertDialogOpen(this.mContext);
		getRetrofitApi();

		Users users = new Users();
		users.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(this.mContext));
		users.setAddDataRequest("profile_estado_civil", this.mProfileUser.getProfileEstadoCivil());

		this.mCall = this.mApiRetrofit.getRetrofitProfile().setEditDetalhesAll(users.getAddDataRequest());
		this.mProfileUser.setType("profile");
		setServices();

		return this.mProfileUser;
	}

	public ProfileUser setEditDetailsReligion()
	{
		this.mProfileUser.setProfileReligiao(this.mReligiao.getCheckedItemPosition() + 1);

		Utils.setmAlertDialogOpen(this.mContext);
		getRetrofitApi();

		Users users = new Users();
		users.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(this.mContext));
		users.setAddDataRequest("profile_religiao", this.mProfileUser.getProfileReligiao());

		this.mCall = this.mApiRetrofit.getRetrofitProfile().setEditDetalhesAll(users.getAddDataRequest());
		this.mProfileUser.setType("profile");
		setServices();

		return this.mProfileUser;
	}

	public ProfileUser setEditDetailsHeight()
	{
		// Reverses the offset used when opening: row 72 saves 172, and the three text rows after
		// 250 cm save 251, 252 and 253.
		this.mProfileUser.setProfileAltura(this.mAltura.getSelectedItemPosition() + 100);

		Utils.setmAlertDialogOpen(this.mContext);
		getRetrofitApi();

		Users users = new Users();
		users.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(this.mContext));
		users.setAddDataRequest("profile_altura", this.mProfileUser.getProfileAltura());

		this.mCall = this.mApiRetrofit.getRetrofitProfile().setEditDetalhesAll(users.getAddDataRequest());
		this.mProfileUser.setType("profile");
		setServices();

		return this.mProfileUser;
	}

	public ProfileUser setEditDetailsEducation()
	{
		this.mProfileUser.setProfileEscolaridade(this.mEscolaridade.getCheckedItemPosition() + 1);

		Utils.setmAlertDialogOpen(this.mContext);
		getRetrofitApi();

		Users users = new Users();
		users.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(this.mContext));
		users.setAddDataRequest("profile_escolaridade", this.mProfileUser.getProfileEscolaridade());

		this.mCall = this.mApiRetrofit.getRetrofitProfile().setEditDetalhesAll(users.getAddDataRequest());
		this.mProfileUser.setType("profile");
		setServices();

		return this.mProfileUser;
	}

	public ProfileUser setEditDetailsSmoke()
	{
		this.mProfileUser.setProfileSmoke(this.mSmoke.getCheckedItemPosition() + 1);

		Utils.setmAlertDialogOpen(this.mContext);
		getRetrofitApi();

		Users users = new Users();
		users.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(this.mContext));
		users.setAddDataRequest("profile_smoke", this.mProfileUser.getProfileSmoke());

		this.mCall = this.mApiRetrofit.getRetrofitProfile().setEditDetalhesAll(users.getAddDataRequest());
		this.mProfileUser.setType("profile");
		setServices();

		return this.mProfileUser;
	}

	public ProfileUser setEditDetailsChild()
	{
		this.mProfileUser.setProfileChild(this.mChild.getCheckedItemPosition() + 1);

		Utils.setmAlertDialogOpen(this.mContext);
		getRetrofitApi();

		Users users = new Users();
		users.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(this.mContext));
		users.setAddDataRequest("profile_child", this.mProfileUser.getProfileChild());

		this.mCall = this.mApiRetrofit.getRetrofitProfile().setEditDetalhesAll(users.getAddDataRequest());
		this.mProfileUser.setType("profile");
		setServices();

		return this.mProfileUser;
	}

	public ProfileUser setEditDetailsDrink()
	{
		this.mProfileUser.setProfileDrink(this.mDrink.getCheckedItemPosition() + 1);

		Utils.setmAlertDialogOpen(this.mContext);
		getRetrofitApi();

		Users users = new Users();
		users.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(this.mContext));
		users.setAddDataRequest("profile_drink", this.mProfileUser.getProfileDrink());

		this.mCall = this.mApiRetrofit.getRetrofitProfile().setEditDetalhesAll(users.getAddDataRequest());
		this.mProfileUser.setType("profile");
		setServices();

		return this.mProfileUser;
	}

	public ProfileUser setEditDetailsPhysicist()
	{
		this.mProfileUser.setProfilePhysicist(this.mPhysicist.getCheckedItemPosition() + 1);

		Utils.setmAlertDialogOpen(this.mContext);
		getRetrofitApi();

		Users users = new Users();
		users.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(this.mContext));
		users.setAddDataRequest("profile_physicist", this.mProfileUser.getProfilePhysicist());

		this.mCall = this.mApiRetrofit.getRetrofitProfile().setEditDetalhesAll(users.getAddDataRequest());
		this.mProfileUser.setType("profile");
		setServices();

		return this.mProfileUser;
	}

	public ProfileUser setEditDetailsAnimals()
	{
		this.mProfileUser.setProfileAnimals(this.mAnimals.getCheckedItemPosition() + 1);

		Utils.setmAlertDialogOpen(this.mContext);
		getRetrofitApi();

		Users users = new Users();
		users.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(this.mContext));
		users.setAddDataRequest("profile_animals", this.mProfileUser.getProfileAnimals());

		this.mCall = this.mApiRetrofit.getRetrofitProfile().setEditDetalhesAll(users.getAddDataRequest());
		this.mProfileUser.setType("profile");
		setServices();

		return this.mProfileUser;
	}

	public ProfileUser setEditDetailsProfession()
	{
		// There is no empty or length check here, so whatever text the field holds is sent, an
		// empty string included.
		this.mProfileUser.setProfileProfissao(this.mMinhaProfissao.getText().toString());

		Utils.setmAlertDialogOpen(this.mContext);
		getRetrofitApi();

		Users users = new Users();
		users.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(this.mContext));
		users.setAddDataRequest("profile_profissao", this.mProfileUser.getProfileProfissao());

		this.mCall = this.mApiRetrofit.getRetrofitProfile().setEditDetalhesAll(users.getAddDataRequest());
		this.mProfileUser.setType("profile");
		setServices();

		return this.mProfileUser;
	}

	/**
	 * mParam is not read. The shown name is kept in the static mNameIsEdit so that setEditName can
	 * tell whether it changed.
	 */
	public void openEditName(String mName, String mParam)
	{
		this.mLinearLayoutName.setVisibility(View.VISIBLE);
		this.mPrimeiroName.requestFocus();
		this.mPrimeiroName.setText(mName);
		mNameIsEdit = mName;
	}

	/**
	 * Checks run in order. Empty text returns null silently. Two or fewer characters ("Al") or
	 * more than 15 characters each show an error as both a toast and a field error. Text equal to
	 * the name loaded by openEditName shows a third error. Only a changed name of 3 to 15
	 * characters ("Ana") is sent, and only that path returns the ProfileUser.
	 */
	public ProfileUser setEditName()
	{
		if(!this.mPrimeiroName.getText().toString().isEmpty())
		{
			if(this.mPrimeiroName.getText().toString().length() <= 2)
			{
				mMyProfileEditActivity.setToast(this.mContext.getString(R.string.edit_profile_input_title_name_message_error));
				this.mPrimeiroName.setError(this.mContext.getString(R.string.edit_profile_input_title_name_message_error));
			}
			else if(this.mPrimeiroName.getText().toString().length() > 15)
			{
				mMyProfileEditActivity.setToast(this.mContext.getString(R.string.edit_profile_input_title_name_message_error2));
				this.mPrimeiroName.setError(this.mContext.getString(R.string.edit_profile_input_title_name_message_error2));
			}
			else if(!this.mPrimeiroName.getText().toString().equals(mNameIsEdit))
			{
				this.mProfileUser.setUserName(this.mPrimeiroName.getText().toString());

				Utils.setmAlertDialogOpen(this.mContext);
				getRetrofitApi();

				Users users = new Users();
				users.setAddDataRequest("user_id", SharedPreferencesCustom.getPreferenceUserId(this.mContext));
				users.setAddDataRequest("user_name", this.mProfileUser.getUserName());

				this.mCall = this.mApiRetrofit.getRetrofitProfile().setEditName(users.getAddDataRequest());
				this.mProfileUser.setType("name");
				setServices();

				// After this reset, a later save with the same text no longer matches and would be
				// sent again, until openEditName sets the name anew.
				mNameIsEdit = null;
				return mProfileUser;
			}
			else
			{
				mMyProfileEditActivity.setToast(this.mContext.getString(R.string.edit_profile_input_title_name_message_error4));
				this.mPrimeiroName.setError(this.mContext.getString(R.string.edit_profile_input_title_name_message_error4));
			}
		}
		return null;
	}


	/**
	 * Plain row layout, used for the two spinners.
	 */
	private void getadapterString(String[] mString)
	{
		this.mAdapterString = new ArrayAdapter<>(this.mContext, R.layout.array_list_my_profile_edit, mString);
	}

	/**
	 * Choice row layout, used for the single-choice lists.
	 */
	private void getadapterChoiceString(String[] mString)
	{
		this.mAdapterString = new ArrayAdapter<>(this.mContext, R.layout.array_list_my_profile_edit_choice, mString);
	}

	private void getadapterInteger(Integer[] mInteger)
	{
		this.mAdapterInteger = new ArrayAdapter<>(this.mContext, R.layout.array_list_my_profile_edit, mInteger);
	}

	private void getRetrofitApi()
	{
		// A fresh ApiRetrofit is made for every save, and it must exist before the save method
		// takes its call from it.
		this.mApiRetrofit = new ApiRetrofit(this.mContext);
	}

	/**
	 * Runs the prepared call with Retrofit's blocking execute on a new thread, then moves to the
	 * UI thread for every dialog, toast and activity call. The dialog is closed whatever the
	 * outcome; when the body is null that is the only thing that happens.
	 */
	private void setServices()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				// On IOException the field stays null.
				mJsonResponse = null;
				try
				{
					mJsonResponse = mCall.execute().body();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				mMyProfileEditActivity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Utils.setmAlertDialogClose();

						if(mJsonResponse != null)
						{
							// On success the server's text, if any, is shown, and the activity's
							// result method is chosen from the type tag. A tag that matches no
							// branch leaves only the toast.
							if(mJsonResponse.getStatus().equals("success"))
							{
								if(mJsonResponse.getSuccess_data() != null && mJsonResponse.getSuccess_data().getSuccess_text() != null)
									mMyProfileEditActivity.setToast(mJsonResponse.getSuccess_data().getSuccess_text());

								if(mProfileUser.getType().equals("name"))
									mMyProfileEditActivity.setResultIntentActivityName();
								else if(mProfileUser.getType().equals("name"))
									mMyProfileEditActivity.setResultIntentActivityNameAge();
								else if(mProfileUser.getType().equals("age"))
									mMyProfileEditActivity.setResultIntentActivityAge();
								else if(mProfileUser.getType().equals("local"))
									mMyProfileEditActivity.setResultIntentActivityLocal();
								else if(mProfileUser.getType().equals("profile"))
									mMyProfileEditActivity.setResultIntentActivityProfile();
								else if(mProfileUser.getType().equals("profile_sobre"))
									mMyProfileEditActivity.setResultIntentActivityProfileSobreMim();
							}

							// This flag is checked apart from the status, so any nonzero value
							// logs the user out after a success or an error alike.
							if(mJsonResponse.getDeslogar() != 0)
								PresenterSettings.logout(mContext, mMyProfileEditActivity, false);

							// An error shows only the server's text; without error text the user
							// sees nothing beyond the closed dialog.
							if(mJsonResponse.getStatus().equals("error") && mJsonResponse.getError_data() != null && mJsonResponse.getError_data().getError_text() != null)
								mMyProfileEditActivity.setToast(mJsonResponse.getError_data().getError_text());
						}
					}
				});
			}
		}.start();
	}
}
