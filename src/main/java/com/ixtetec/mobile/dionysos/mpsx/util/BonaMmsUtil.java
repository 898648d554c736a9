/*
 * Renders payment receipts as 360-pixel-wide PNG images drawn on a Canvas. Each receipt is saved
 * under the app's external pictures directory, uploaded through BonaCommUtil, and the method
 * returns the server URL where the image is expected. The Activity given to the constructor
 * supplies assets and storage, and for bank receipts also print preferences. Every drawing method
 * lays out its rows by advancing a running y coordinate: makeRespImage works from a DB result and
 * merchant cert, and makePGRespImage works from a PG approval response. aviliableMms separately
 * checks whether any installed activity answers an MMS intent.
 */
package com.ixtetec.mobile.dionysos.mpsx.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.ixtetec.mobile.dionysos.mpsx.Config;
import com.ixtetec.mobile.dionysos.mpsx.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_CreditCertResultDetail;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_CreditResPay;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BonaMmsUtil {

	/**
	 * Activity used for font assets, external storage and stored preferences; makeRespImage casts
	 * it to Activity_Base, so any other Activity there makes the cast throw ClassCastException.
	 */
	Activity _context;
	
	public BonaMmsUtil(Activity context)
	{
		_context = context;
	}
	
	/**
	 * Asks the package manager which activities resolve a VIEW intent on the bare mmsto: URI and
	 * logs each package name. The answer depends only on the last package seen: true when it is
	 * non-empty, false when nothing resolves and result keeps its initial empty string.
	 */
	public boolean aviliableMms(Context context)
	{
		PackageManager pm = context.getPackageManager(); 
		String result = ""; 
		Uri uri = Uri.parse("mmsto:" ); 

		Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
		List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0); 
		List<ActivityInfo> appInfos = new ArrayList<ActivityInfo>();
		int size = resInfo.size(); 
		for(int i=0 ; i < size ; i++){ 
		    result = resInfo.get(i).activityInfo.applicationInfo.packageName; 
		    
		    appInfos.add(resInfo.get(i).activityInfo); 
		    
		    Log.d("packageName", "packageName = " + result);
		}
		if (result != null && !result.equals(""))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Draws one receipt and returns its upload URL. VAN type "BB" selects the liquor-payment
	 * layout with its amount breakdown and account rows; any other type draws the shorter credit
	 * layout. Both layouts need DATE with at least 8 characters in year-month-day order, and the
	 * BB layout also needs TIME with at least 6, or substring throws.
	 */
	public String makeRespImage(Entity_BankDBResult dbResult, Entity_BankCert cert, boolean isSign)
	{
		String picURL = "";
		if(cert.getVAN_TYP().equals("BB")) {
			int HEIGHT;
			// The base height covers the fixed rows. A signature adds 60 px here, while the
			// drawing below advances 216 px for it. Each configured address line adds 36 px but
			// advances only 23 px when drawn, so the image leaves spare space at the bottom.
			if(isSign)
				HEIGHT = 860;
			else
				HEIGHT = 800;

			// Up to three optional footer lines come from preferences; each non-empty one enlarges
			// the bitmap and is drawn after the signature block.
			String addr1 = ((Activity_Base)_context).getPreferences("OPTION_PRINT_ADD1", "");
			String addr2 = ((Activity_Base)_context).getPreferences("OPTION_PRINT_ADD2", "");
			String addr3 = ((Activity_Base)_context).getPreferences("OPTION_PRINT_ADD3", "");
			boolean isAddr = false;
			if(!addr1.equals("")) {
				isAddr = true;
				HEIGHT += 36;
			}
			if(!addr2.equals("")) {
				isAddr = true;
				HEIGHT += 36;
			}
			if(!addr3.equals("")) {
				isAddr = true;
				HEIGHT += 36;
			}

			Typeface tf = Typeface.createFromAsset(this._context.getAssets(), "fonts/D2Coding.ttf");
			Paint normalText = new Paint();
			normalText.setTextSize(20);
			normalText.setColor(Color.BLACK);
			normalText.setTypeface(tf);
			normalText.setFlags(Paint.ANTI_ALIAS_FLAG);
			normalText.setTextAlign(Paint.Align.LEFT);
			normalText.setStrokeWidth(0f);

			Paint boldText = new Paint();
			boldText.setTextSize(30);
			boldText.setColor(Color.BLACK);
			boldText.setTypeface(tf);
			boldText.setFlags(Paint.ANTI_ALIAS_FLAG);
			boldText.setTextAlign(Paint.Align.LEFT);

			Paint redText = new Paint();
			redText.setTextSize(20);
			redText.setColor(Color.parseColor("#ff4e00"));
			redText.setTypeface(tf);
			redText.setFlags(Paint.ANTI_ALIAS_FLAG);
			redText.setTextAlign(Paint.Align.LEFT);

			// The bitmap width is fixed at 360 px, and every separator runs from x 10 to x 350.
			Bitmap bitmapResult = Bitmap.createBitmap(360, HEIGHT, Bitmap.Config.ARGB_8888);
			Canvas canvasResult = new Canvas(bitmapResult);
			canvasResult.drawColor(Color.WHITE);

			// Each row's text baseline is startY + offset. Where a row ends a group, a separator
			// sits at startY + 18 and startY jumps 36; rows inside a group advance only 23.
			int x = 10;
			int startY = 35;
			int offset = 8;

			canvasResult.drawText("[주류결제 승인]", x, startY + offset, boldText);
			canvasResult.drawLine(x, startY + 18, x + 340, startY + 18, normalText);
			startY += 36;

			// line 1
			canvasResult.drawText("승인일시　　: " + dbResult.getDATE().substring(0, 4) + "-" + dbResult.getDATE().substring(4, 6) + "-" + dbResult.getDATE().substring(6, 8) + " " + dbResult.getTIME().substring(0, 2) + ":" + dbResult.getTIME().substring(2, 4) + ":" + dbResult.getTIME().substring(4, 6), x, startY + offset, normalText);
			canvasResult.drawLine(x, startY + 18, x + 340, startY + 18, normalText);
			startY += 36;

			// line 2
			canvasResult.drawText("공급자　　　: " + stringFormat(cert.getMXNM()), x, startY + offset, normalText);
			startY += 23;

			canvasResult.drawText("사업자번호　: " + cert.getBUSINESS_NO(), x, startY + offset, normalText);
			startY += 23;

			canvasResult.drawText("대표자　　　: " + stringFormat(cert.getREPR_NM()), x, startY + offset, normalText);
			startY += 23;

			canvasResult.drawText("전화번호　　: " + cert.getTEL_NO(), x, startY + offset, normalText);
			canvasResult.drawLine(x, startY + 18, x + 340, startY + 18, normalText);
			startY += 36;

			// line 3
			canvasResult.drawText("공급받는자　: " + stringFormat(dbResult.getWR_NM()), x, startY + offset, normalText);
			startY += 23;

			canvasResult.drawText("사업자번호　: " + dbResult.getWR_BIZ_NO(), x, startY + offset, normalText);
			canvasResult.drawLine(x, startY + 18, x + 340, startY + 18, normalText);
			startY += 36;

			// line 4
			canvasResult.drawText("공급가　　　: " + numberFormat(dbResult.getSUPP_AMT(), 16, " "), x, startY + offset, normalText);
			startY += 23;

			canvasResult.drawText("부가세　　　: " + numberFormat(dbResult.getVAT_AMT(), 16, " "), x, startY + offset, normalText);
			startY += 23;

			// The running total builds the charged amount: supply plus VAT, plus the container
			// deposit, minus the container refund. For example 10,000 + 1,000 = 11,000, plus 500
			// gives 11,500, minus 200 gives 11,300, which is drawn in red.
			long total = dbResult.getSUPP_AMT() + dbResult.getVAT_AMT();
			canvasResult.drawText("소계　　　　: " + numberFormat(total, 16, " "), x, startY + offset, normalText);
			canvasResult.drawLine(x, startY + 18, x + 340, startY + 18, normalText);
			startY += 36;

			// line 5
			canvasResult.drawText("용기보증금　: " + numberFormat(dbResult.getGRNT_AMT(), 16, " "), x, startY + offset, normalText);
			startY += 23;

			total = total + dbResult.getGRNT_AMT();
			canvasResult.drawText("매출소계　　: " + numberFormat(total, 16, " "), x, startY + offset, normalText);
			canvasResult.drawLine(x, startY + 18, x + 340, startY + 18, normalText);
			startY += 36;

			// line6
			canvasResult.drawText("용기회수금　: " + numberFormat(dbResult.getRETRV_AMT(), 16, " "), x, startY + offset, normalText);
			total = total - dbResult.getRETRV_AMT();
			canvasResult.drawLine(x, startY + 18, x + 340, startY + 18, normalText);
			startY += 36;

			// line7
			canvasResult.drawText("카드결제액　: " + numberFormat(total, 16, " "), x, startY + offset, redText);
			canvasResult.drawLine(x, startY + 18, x + 340, startY + 18, normalText);
			startY += 36;

			canvasResult.drawText("처리번호　　: " + dbResult.getBANK_PROC_NO(), x, startY + offset, normalText);
			startY += 23;

			canvasResult.drawText("수취은행　　: " + dbResult.getDEP_BANK_NM(), x, startY + offset, normalText);
			startY += 23;

			// For system ID BK31 the receiving account comes from the cert rather than from the DB
			// result.
			if(cert.getSYSTEM_ID().equals("BK31"))
				canvasResult.drawText("수취계좌　　: " + cert.getACC_NO(), x, startY + offset, normalText);
			else
				canvasResult.drawText("수취계좌　　: " + dbResult.getDEP_ACC_NO(), x, startY + offset, normalText);
			startY += 23;

			canvasResult.drawText("출금은행　　: " + dbResult.getWR_BANK_NM(), x, startY + offset, normalText);
			startY += 23;

			canvasResult.drawText("출금계좌　　: " + dbResult.getWR_ACC_NO(), x, startY + offset, normalText);
			startY += 23;

			canvasResult.drawText("가맹점번호　: " + cert.getMXID(), x, startY + offset, normalText);
			startY += 23;

			canvasResult.drawText("단말기번호　: " + cert.getTERM_ID(), x, startY + offset, normalText);
			// The last row advances only 18, so the closing separator is drawn at the new startY
			// itself, and 3 px of gap follow before the signature.
			startY += 18;
			canvasResult.drawLine(x, startY, x + 340, startY, normalText);
			startY += 3;

			// 전자서명
			File directory = _context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			// The signature image is read from the pictures directory and drawn at the left edge;
			// its block takes 213 px plus a separator. Any exception while decoding or drawing is
			// printed and the block is skipped without advancing, so the address lines move up.
			if(isSign)
			{
				try
				{
					BitmapFactory.Options bmOptions = new BitmapFactory.Options();
					bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
					Bitmap sign = BitmapFactory.decodeFile(directory.getAbsolutePath()+"SPAY_LAST_SIGN_BITMAP.png", bmOptions);
					canvasResult.drawBitmap(sign, 0, startY, normalText);
					startY += 213;
					canvasResult.drawLine(x, startY, x + 340, startY, normalText);
					startY += 3;
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}

			// Address lines advance 23 before drawing and use startY as the baseline with no
			// offset; the closing separator sits 10 px below the last line drawn.
			if(!addr1.equals("")) {
				startY += 23;
				canvasResult.drawText(addr1, x, startY, normalText);
			}
			if(!addr2.equals("")) {
				startY += 23;
				canvasResult.drawText(addr2, x, startY, normalText);
			}
			if(!addr3.equals("")) {
				startY += 23;
				canvasResult.drawText(addr3, x, startY, normalText);

			}
			if(isAddr)
				canvasResult.drawLine(x, startY+10, x + 340, startY+10, normalText);

			// trId joins the date, six random digits or uppercase letters, and the processing
			// number with underscores. The image is saved under DCIM in the pictures directory and
			// uploaded. The URL replaces only the first underscore with a slash, so DATE_R_P
			// becomes DATE/R_P.png under upload/invoice/.
			String randName = randomText(6);
			String trId = dbResult.getDATE() + "_" + randName + "_" + dbResult.getBANK_PROC_NO();
			String filename = directory.getAbsolutePath() + "/DCIM/" + trId + ".png";
			BonaCommUtil.saveImg(_context, bitmapResult, filename, trId + ".png");
			BonaCommUtil.HttpFileUpload(_context,  directory.getAbsolutePath() + "/DCIM/", trId + ".png");
			picURL = Config.dionysos_baseUrl + "upload/invoice/" + trId.replaceFirst("_", "/") + ".png";
		}else {
			// Card branch: the same layout rules apply with a smaller base height. The card amount
			// is TOT_AMT as stored, and TIME is printed without formatting.
			int HEIGHT;
			if (isSign)
				HEIGHT = 670;
			else
				HEIGHT = 450;

			String addr1 = ((Activity_Base) _context).getPreferences("OPTION_PRINT_ADD1", "");
			String addr2 = ((Activity_Base) _context).getPreferences("OPTION_PRINT_ADD2", "");
			String addr3 = ((Activity_Base) _context).getPreferences("OPTION_PRINT_ADD3", "");
			boolean isAddr = false;
			if (!addr1.equals("")) {
				isAddr = true;
				HEIGHT += 36;
			}
			if (!addr2.equals("")) {
				isAddr = true;
				HEIGHT += 36;
			}
			if (!addr3.equals("")) {
				isAddr = true;
				HEIGHT += 36;
			}

			Typeface tf = Typeface.createFromAsset(this._context.getAssets(), "fonts/D2Coding.ttf");
			Paint normalText = new Paint();
			normalText.setTextSize(20);
			normalText.setColor(Color.BLACK);
			normalText.setTypeface(tf);
			normalText.setFlags(Paint.ANTI_ALIAS_FLAG);
			normalText.setTextAlign(Paint.Align.LEFT);
			normalText.setStrokeWidth(0f);

			Paint boldText = new Paint();
			boldText.setTextSize(30);
			boldText.setColor(Color.BLACK);
			boldText.setTypeface(tf);
			boldText.setFlags(Paint.ANTI_ALIAS_FLAG);
			boldText.setTextAlign(Paint.Align.LEFT);

			Paint redText = new Paint();
			redText.setTextSize(20);
			redText.setColor(Color.parseColor("#ff4e00"));
			redText.setTypeface(tf);
			redText.setFlags(Paint.ANTI_ALIAS_FLAG);
			redText.setTextAlign(Paint.Align.LEFT);

			Bitmap bitmapResult = Bitmap.createBitmap(360, HEIGHT, Bitmap.Config.ARGB_8888);
			Canvas canvasResult = new Canvas(bitmapResult);
			canvasResult.drawColor(Color.WHITE);

			int x = 10;
			int startY = 35;
			int offset = 8;

			canvasResult.drawText("[신용결제 승인]", x, startY + offset, boldText);
			canvasResult.drawLine(x, startY + 18, x + 340, startY + 18, normalText);
			startY += 36;

			// line 1
			canvasResult.drawText("승인일시　　: " + dbResult.getDATE().substring(0, 4) + "-" + dbResult.getDATE().substring(4, 6) + "-" + dbResult.getDATE().substring(6, 8), x, startY + offset, normalText);
			canvasResult.drawLine(x, startY + 18, x + 340, startY + 18, normalText);
			startY += 36;

			// line 2
			canvasResult.drawText("공급자　　　: " + stringFormat(cert.getMXNM()), x, startY + offset, normalText);
			startY += 23;

			canvasResult.drawText("사업자번호　: " + cert.getBUSINESS_NO(), x, startY + offset, normalText);
			startY += 23;

			canvasResult.drawText("대표자　　　: " + stringFormat(cert.getREPR_NM()), x, startY + offset, normalText);
			startY += 23;

			canvasResult.drawText("전화번호　　: " + cert.getTEL_NO(), x, startY + offset, normalText);
			canvasResult.drawLine(x, startY + 18, x + 340, startY + 18, normalText);
			startY += 36;

			// line 3
			canvasResult.drawText("카드결제액　: " + numberFormat(dbResult.getTOT_AMT(), 16, " "), x, startY + offset, redText);
			canvasResult.drawLine(x, startY + 18, x + 340, startY + 18, normalText);
			startY += 36;

			// line 4
			canvasResult.drawText("승인번호　　: " + dbResult.getBANK_PROC_NO(), x, startY + offset, normalText);
			startY += 23;

			canvasResult.drawText("카드코드　　: " + dbResult.getWR_BANK_CD(), x, startY + offset, normalText);
			startY += 23;

			canvasResult.drawText("카드종류　　: " + dbResult.getWR_BANK_NM(), x, startY + offset, normalText);
			startY += 23;

			canvasResult.drawText("승인시간　　: " + dbResult.getTIME(), x, startY + offset, normalText);
			startY += 23;

			canvasResult.drawText("전표번호　　: " + dbResult.getTERM_COUNT(), x, startY + offset, normalText);
			startY += 23;

			canvasResult.drawText("무이자여부　: " + dbResult.getCONN1(), x, startY + offset, normalText);
			startY += 23;

			// The final row has no 23 px advance: its separator is at startY + 18, and startY then
			// moves 21, so the signature starts 3 px below that line.
			canvasResult.drawText("할부개월　　: " + dbResult.getCONN2(), x, startY + offset, normalText);

			canvasResult.drawLine(x, startY + 18, x + 340, startY + 18, normalText);
			startY += 21;

			// 전자서명
			File directory = _context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			if (isSign) {
				try {
					BitmapFactory.Options bmOptions = new BitmapFactory.Options();
					bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
					Bitmap sign = BitmapFactory.decodeFile(directory.getAbsolutePath() + "SPAY_LAST_SIGN_BITMAP.png", bmOptions);
					canvasResult.drawBitmap(sign, 0, startY, normalText);
					startY += 213;
					canvasResult.drawLine(x, startY, x + 340, startY, normalText);
					startY += 3;
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}

			if (!addr1.equals("")) {
				startY += 23;
				canvasResult.drawText(addr1, x, startY, normalText);
			}
			if (!addr2.equals("")) {
				startY += 23;
				canvasResult.drawText(addr2, x, startY, normalText);
			}
			if (!addr3.equals("")) {
				startY += 23;
				canvasResult.drawText(addr3, x, startY, normalText);

			}
			if (isAddr)
				canvasResult.drawLine(x, startY + 10, x + 340, startY + 10, normalText);

			// File naming, saving, upload and URL follow the same scheme as the BB branch.
			String randName = randomText(6);
			String trId = dbResult.getDATE() + "_" + randName + "_" + dbResult.getBANK_PROC_NO();
			String filename = directory.getAbsolutePath() + "/DCIM/" + trId + ".png";
			BonaCommUtil.saveImg(_context, bitmapResult, filename, trId + ".png");
			BonaCommUtil.HttpFileUpload(_context, directory.getAbsolutePath() + "/DCIM/", trId + ".png");
			picURL = Config.dionysos_baseUrl + "upload/invoice/" + trId.replaceFirst("_", "/") + ".png";
		}
		return picURL;
	}

	/**
	 * Builds a card statement from a PG approval response and merchant detail, then writes the PNG
	 * itself and uploads it; it draws no address footer. The approval date needs at least 8
	 * characters and the approval time at least 6. Returns an empty string when writing the file
	 * fails, and the upload URL otherwise.
	 */
	public String makePGRespImage(Entity_CreditResPay resPay, Entity_CreditCertResultDetail detail, boolean isSign)
	{
		int HEIGHT;
		if(isSign)
			HEIGHT = 680;
		else
			HEIGHT = 450;
		
		Typeface tf = Typeface.createFromAsset(this._context.getAssets(), "fonts/D2Coding.ttf");
		Paint normalText = new Paint();
		normalText.setTextSize(20);
		normalText.setColor(Color.BLACK);
		normalText.setTypeface(tf);
		normalText.setFlags(Paint.ANTI_ALIAS_FLAG);
		normalText.setTextAlign(Paint.Align.LEFT);
		normalText.setStrokeWidth(0f);
		
		Paint boldText = new Paint();
		boldText.setTextSize(30);
		boldText.setColor(Color.BLACK);
		boldText.setTypeface(tf);
		boldText.setFlags(Paint.ANTI_ALIAS_FLAG);
		boldText.setTextAlign(Paint.Align.LEFT);
		
		Paint redText = new Paint();
		redText.setTextSize(20);
		redText.setColor(Color.parseColor("#ff4e00"));
		redText.setTypeface(tf);
		redText.setFlags(Paint.ANTI_ALIAS_FLAG);
		redText.setTextAlign(Paint.Align.LEFT);
		
		Bitmap bitmapResult = Bitmap.createBitmap(360, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvasResult = new Canvas(bitmapResult);
		canvasResult.drawColor(Color.WHITE);

		int x = 10;
		int startY = 35;
		int offset = 8;

		canvasResult.drawText("신용결제 명세서", x, startY + offset, boldText);
		canvasResult.drawLine(x, startY + 18, x + 340, startY + 18, normalText);
		startY += 36;
		
		// line 1
		canvasResult.drawText("승인일시　　: " + resPay.getApprovDt().substring(0, 4) + "-" + resPay.getApprovDt().substring(4, 6) + "-" + resPay.getApprovDt().substring(6, 8) + " " + resPay.getApprovTm().substring(0, 2) + ":" + resPay.getApprovTm().substring(2, 4) + ":" + resPay.getApprovTm().substring(4, 6), x, startY + offset, normalText);
		canvasResult.drawLine(x, startY + 18, x + 340, startY + 18, normalText);
		startY += 36;
		
		// line 2
		canvasResult.drawText("공급자　　　: " + stringFormat(detail.getMidName()), x, startY + offset, normalText);
		startY += 23;
		
		canvasResult.drawText("사업자번호　: " + detail.getBizNo(), x, startY + offset, normalText);
		startY += 23;
		
		// The representative name passes through BonaCreditUtil.seedDecrypt, with the business
		// number as second argument, before stringFormat clips it.
		canvasResult.drawText("대표자　　　: " + stringFormat(BonaCreditUtil.seedDecrypt(detail.getRepName(), detail.getBizNo())), x, startY + offset, normalText);
		startY += 23;
		
		canvasResult.drawText("전화번호　　: " + detail.getTelNo(), x, startY + offset, normalText);
		canvasResult.drawLine(x, startY + 18, x + 340, startY + 18, normalText);
		startY += 36;
		
		// line 3
		canvasResult.drawText("카드결제액　: " + numberFormat(resPay.getApprovAmt(), 16," "), x, startY + offset, redText);
		canvasResult.drawLine(x, startY + 18, x + 340, startY + 18, normalText);
		startY += 36;
		
		// line 4
		canvasResult.drawText("처리번호　　: " + resPay.getTid(), x, startY + offset, normalText);
		startY += 23;
		
		canvasResult.drawText("발급사코드　: " + resPay.getIssueCode(), x, startY + offset, normalText);
		startY += 23;
		
		canvasResult.drawText("발급사종류　: " + resPay.getIssueName(), x, startY + offset, normalText);
		startY += 23;
		
		canvasResult.drawText("매입사코드　: " + resPay.getPurchaseCode(), x, startY + offset, normalText);
		startY += 23;
		
		canvasResult.drawText("매입사종류　: " + resPay.getPurchaseName(), x, startY + offset, normalText);
		startY += 23;
		
		canvasResult.drawText("승인번호　　: " + resPay.getApprovNo(), x, startY + offset, normalText);
		startY += 23;
		
		canvasResult.drawText("무이자여부　: " + resPay.getNoint(), x, startY + offset, normalText);
		startY += 23;
		
		canvasResult.drawText("할부개월　　: " + resPay.getQuotaMonths(), x, startY + offset, normalText);
		startY += 18;
		canvasResult.drawLine(x, startY, x + 340, startY, normalText);
		startY += 3;
		
		// 전자서명
		File directory = _context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if(isSign)
		{
			try
			{
				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
				bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
				// This path joins the directory and the file name with no separator, as Cd_SignPad
				// saves it.
				Bitmap sign = BitmapFactory.decodeFile(directory.getAbsolutePath()+"SPAY_LAST_SIGN_BITMAP.png", bmOptions);
				canvasResult.drawBitmap(sign, 0, startY, normalText);
				startY += 213;
				canvasResult.drawLine(x, startY, x + 340, startY, normalText);
				startY += 3;
			}catch (Exception ee) {
				ee.printStackTrace();
			}
			
			
		}
		
		FileOutputStream fileOutputStream;
		// trId is the approval date, time and transaction ID joined by underscores, so the
		// returned URL ends in date/time_tid.png.
		String trId = resPay.getApprovDt() + "_" +resPay.getApprovTm() + "_" + resPay.getTid();
				
		// The path is the pictures directory string with trId appended directly after it.
		File file = new File(_context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + trId + ".png");
		// The PNG is written at quality 100. On either exception the method returns an empty
		// string before the upload call, so nothing is uploaded.
		try {
			fileOutputStream = new FileOutputStream(file);
			bitmapResult.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return "";
		} catch (IOException e1) {
			e1.printStackTrace();
			return "";
		}
		BonaCommUtil.HttpFileUpload(_context,  directory.getAbsolutePath(), trId + ".png");
		return Config.dionysos_baseUrl + "upload/invoice/" + trId.replaceFirst("_", "/") + ".png";
	}
	
	/**
	 * Builds len characters from SecureRandom. nextInt(43) + 48 gives codes 48 to 90, and the
	 * skipped codes leave the ten digits and 26 uppercase letters, each equally likely. A rejected
	 * draw does not count, so the loop runs until exactly len characters are kept.
	 */
	private String randomText(int len)//랜덤 문자열 생성
	{
		StringBuilder sb = new StringBuilder();
		Random rn = new SecureRandom();
		
		int idx = 0;
		while(idx < len)
		{
			int ran = rn.nextInt(43) + 48;
			if(ran>57 && ran<65) // 0~9 와 A~Z 사이의 기호(: ; < = > ? @)는 제외
				continue;
			sb.append((char)ran);
			idx++;
		}
		return sb.toString();
	}
	
	/**
	 * Formats num with thousands separators, left-pads with fillString until the text is two
	 * characters longer than max, then appends the won sign. With max 16, 12000 becomes "12,000",
	 * padded with 12 spaces to 18 characters. When length plus 2 reaches max, the text is cut to
	 * its first max characters instead of padded.
	 */
	private String numberFormat(long num, int max, String fillString) {
		DecimalFormat df = new DecimalFormat("#,###");
		String result = df.format(num);
		if(result.length()+2 >= max) {
			result = result.substring(0, max);
		}else {
			while(result.length()-2 != max)
				result = fillString + result;
		}
		return result + "원";
	}
	
	/**
	 * String overload: a value that Long.parseLong rejects yields an empty string rather than an
	 * exception.
	 */
	private String numberFormat(String num, int max, String fillString) {
		try {
			return numberFormat(Long.parseLong(num), max, fillString);
		}
		catch(NumberFormatException e) {
			return "";
		}
	}
	
	/**
	 * Clips a name for a receipt row. It trims, removes full-width spaces, and returns text of up
	 * to 9 characters unchanged. Longer text is kept whole if its default-charset encoding fits in
	 * 18 bytes; otherwise only the first 18 bytes are decoded back into a string. A 12-letter
	 * ASCII name is 12 bytes and stays whole.
	 */
	private String stringFormat(String str)
	{
		String result = str.trim().replace("　", "");
		if(result.length() <= 9)
			return result;
		else
		{
			byte[] resultByte = result.getBytes();
			byte[] retByte = new byte[18];
			
			if(resultByte.length <=18)
				return result;
			
			for(int i = 0 ; i<=17 ; ++i )
				retByte[i] = resultByte[i];
			
			result = new String(retByte);
		}
		return result;
	}
}
