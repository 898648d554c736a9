/*
 * Prints a card payment approval receipt from inside its constructor. The approval date and time
 * are reformatted first. One BonaPrintUtil then sends lines to printerUtil in order: a label from
 * the reissue and customer flags, the title and issue time, merchant details, the approved amount,
 * the customer name, transaction and card-company details, the card number, a signature image on
 * first customer copies, and finally printAdditional and feed. No state is kept. If the amount
 * fails to parse, the exception is thrown after the header lines have been sent.
 */
package com.ixtetec.mobile.dionysos.mpsx.report;

import android.os.Environment;

import com.ixtetec.mobile.dionysos.mpsx.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_CreditCertResultDetail;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_CreditResPay;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaCreditUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaPrintUtil;

/**
 *  신용결제 결과 프린터 리포트
 */

public class printCreditPGResult {

    /**
     * getApprovDt must have at least 8 characters and getApprovTm at least 6. Slicing characters
     * 0-3, 4-5 and 6-7 of the date and 0-1, 2-3 and 4-5 of the time gives YYYY-MM-DD hh:mm:ss.
     * Otherwise StringIndexOutOfBoundsException is thrown before anything prints.
     */
    public printCreditPGResult(Activity_Base activity, BonaBXPrinterUtil printerUtil, Entity_CreditCertResultDetail resultDetail, Entity_CreditResPay creditResPay, boolean isCustomerPrint /* 고객용 : true, 가맹점용 : false */,  boolean isReissue)  {
        // 신용카드 결제 시간
        String approvDateTime = creditResPay.getApprovDt().substring(0, 4) +
                "-" +
                creditResPay.getApprovDt().substring(4, 6) +
                "-" +
                creditResPay.getApprovDt().substring(6, 8) +
                " " +
                creditResPay.getApprovTm().substring(0, 2) +
                ":" +
                creditResPay.getApprovTm().substring(2, 4) +
                ":" +
                creditResPay.getApprovTm().substring(4, 6) ;

        BonaPrintUtil printUtil = new BonaPrintUtil();

        // Both flags combine into four labels: reissue with customer, reissue with merchant, plain
        // customer and plain merchant.
        if (isReissue) {
            if (isCustomerPrint) {
                printUtil.printOneLine(printerUtil, "[재발행 고객용]", false, false, false);
            } else {
                printUtil.printOneLine(printerUtil, "[재발행 가맹점용]", false, false, false);
            }
        } else {
            if (isCustomerPrint) {
                printUtil.printOneLine(printerUtil, "[고객용]", false, false, false);
            } else {
                printUtil.printOneLine(printerUtil, "[가맹점용]", false, false, false);
            }
        }



        printUtil.printTitle(printerUtil, "신용결제 명세서", false, false, false);
        printUtil.printSolidLine(printerUtil);
        printUtil.printOneLine(printerUtil, "발행  일시 : " + BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate()), false, false, false);
        // The approval time is the only line passed true as the second flag. The issue time above
        // it is the device's current date.
        printUtil.printOneLine(printerUtil, "승인  일시 : " + approvDateTime, false, true, false);
        printUtil.printOneLine(printerUtil, "공  급  자 : " + resultDetail.getMidName(), false, false, false);
        printUtil.printOneLine(printerUtil, "사업자번호 : " + resultDetail.getBizNo(), false, false, false);
        // The representative name goes through seedDecrypt, with the business number as the second
        // argument, before it is printed.
        printUtil.printOneLine(printerUtil, "대  표  자 : " + BonaCreditUtil.seedDecrypt(resultDetail.getRepName(), resultDetail.getBizNo()), false, false, false);
        printUtil.printOneLine(printerUtil, "전화  번호 : " + resultDetail.getTelNo(), false, false, false);
        printUtil.printSolidLine(printerUtil);
        // The approved amount goes through the long overload of printOneLine. A non-numeric value
        // throws NumberFormatException here.
        printUtil.printOneLine(printerUtil, "카드결제액 : " , Long.parseLong(creditResPay.getApprovAmt()), false, false, false);
        printUtil.printSolidLine(printerUtil);
        printUtil.printOneLine(printerUtil, "공급받는자 : " + creditResPay.getCustNm(), false, false, false);
        printUtil.printOneLine(printerUtil, "거래  번호 : " + creditResPay.getTid(), false, false, false);
        printUtil.printOneLine(printerUtil, "승인  번호 : " + creditResPay.getApprovNo(), false, false, false);
        printUtil.printOneLine(printerUtil, "발급사코드 : " + creditResPay.getIssueCode(), false, false, false);
        printUtil.printOneLine(printerUtil, "발급사종류 : " + creditResPay.getIssueName(), false, false, false);
        printUtil.printOneLine(printerUtil, "매입사코드 : " + creditResPay.getPurchaseCode(), false, false, false);
        printUtil.printOneLine(printerUtil, "매입사종류 : " + creditResPay.getPurchaseName(), false, false, false);
        printUtil.printOneLine(printerUtil, "승인  시간 : " + creditResPay.getApprovTm(), false, false, false);
        printUtil.printOneLine(printerUtil, "무이자여부 : " + creditResPay.getNoint(), false, false, false);
        printUtil.printOneLine(printerUtil, "할부  개월 : " + creditResPay.getQuotaMonths(), false, false, false);
        // The card number is printed exactly as getCardNo returns it.
        printUtil.printOneLine(printerUtil, "카드  번호 : " + creditResPay.getCardNo(), false, false, false);
        printUtil.printSolidLine(printerUtil);

        // The signature image prints on every first customer copy, with no amount threshold. Its
        // path joins the activity's app-specific pictures directory with the file name.
        if(isCustomerPrint && !isReissue) {
            printUtil.printBitmap(printerUtil, activity.getApplicationContext().getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES) + "SPAY_LAST_SIGN_BITMAP.png");

            printUtil.printSolidLine(printerUtil);
        }

        // printAdditional and feed come last so that they follow all of the receipt content.
        printUtil.printAdditional(activity, printerUtil);
        printUtil.feed(printerUtil);

    }


}
