/*
 * Prints a card cancellation receipt from inside its constructor, so creating the object is the
 * print action. The cancel date and time strings are reformatted first. One BonaPrintUtil then
 * sends lines to printerUtil in the order written: a copy label, the title and issue time,
 * merchant details, the cancel amount, approval and card-company details, an optional signature
 * image, and finally printAdditional and feed. No state is kept. If the amount fails to parse, the
 * exception leaves the constructor after the header lines have already been sent.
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
 *  신용취소 결과 프린터 리포트
 */

public class printCreditCancelPGResult {

    /**
     * getCancelDt must have at least 8 characters and getCancelTm at least 6. Characters 0-3, 4-5
     * and 6-7 of the date and 0-1, 2-3 and 4-5 of the time become YYYY-MM-DD hh:mm:ss. Shorter
     * strings throw StringIndexOutOfBoundsException before anything prints.
     */
    public printCreditCancelPGResult(Activity_Base activity, BonaBXPrinterUtil printerUtil, Entity_CreditCertResultDetail resultDetail, Entity_CreditResPay creditResPay, boolean isCustomerPrint /* 고객용 : true, 가맹점용 : false */,  boolean reissue)  {
        // 신용카드 취소 시간
        String cancelDateTime = creditResPay.getCancelDt().substring(0, 4) +
                "-" +
                creditResPay.getCancelDt().substring(4, 6) +
                "-" +
                creditResPay.getCancelDt().substring(6, 8) +
                " " +
                creditResPay.getCancelTm().substring(0, 2) +
                ":" +
                creditResPay.getCancelTm().substring(2, 4) +
                ":" +
                creditResPay.getCancelTm().substring(4, 6) ;

        BonaPrintUtil printUtil = new BonaPrintUtil();

        // A reissue gets its own label and ignores isCustomerPrint. Otherwise the flag picks the
        // customer label or the merchant label.
        if(reissue) {
            printUtil.printOneLine(printerUtil, "[재발행]", false, false, false);
        } else  {
            if (isCustomerPrint) {
                printUtil.printOneLine(printerUtil, "[고객용]", false, false, false);
            } else {
                printUtil.printOneLine(printerUtil, "[가맹점용]", false, false, false);
            }
        }

        printUtil.printTitle(printerUtil, "신용취소 명세서", false, false, false);
        printUtil.printSolidLine(printerUtil);
        printUtil.printOneLine(printerUtil, "발행  일시 : " + BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate()), false, false, false);
        // This is the only line here passed true as the second flag. The issue time above it is
        // the device's current date, not the cancel time.
        printUtil.printOneLine(printerUtil, "취소  일시 : " + cancelDateTime, false, true, false);
        printUtil.printOneLine(printerUtil, "공  급  자 : " + resultDetail.getMidName(), false, false, false);
        printUtil.printOneLine(printerUtil, "사업자번호 : " + resultDetail.getBizNo(), false, false, false);
        // The representative name goes through seedDecrypt, with the business number as the second
        // argument, before it is printed.
        printUtil.printOneLine(printerUtil, "대  표  자 : " + BonaCreditUtil.seedDecrypt(resultDetail.getRepName(), resultDetail.getBizNo()), false, false, false);
        printUtil.printOneLine(printerUtil, "전화  번호 : " + resultDetail.getTelNo(), false, false, false);
        printUtil.printSolidLine(printerUtil);
        // This uses the amount overload of printOneLine. The cancel amount must parse as a long,
        // or NumberFormatException stops the receipt after the lines above.
        printUtil.printOneLine(printerUtil, "취소  금액 : " , Long.parseLong(creditResPay.getCancelAmt()), false, false, false);
        printUtil.printSolidLine(printerUtil);
        printUtil.printOneLine(printerUtil, "승인  번호 : " + creditResPay.getApprovNo(), false, false, false);
        printUtil.printOneLine(printerUtil, "거래  번호 : " + creditResPay.getCancelTid(), false, false, false);
        printUtil.printOneLine(printerUtil, "발급사코드 : " + creditResPay.getIssueCode(), false, false, false);
        printUtil.printOneLine(printerUtil, "발급사종류 : " + creditResPay.getIssueName(), false, false, false);
        printUtil.printOneLine(printerUtil, "매입사코드 : " + creditResPay.getPurchaseCode(), false, false, false);
        printUtil.printOneLine(printerUtil, "매입사종류 : " + creditResPay.getPurchaseName(), false, false, false);
        printUtil.printOneLine(printerUtil, "승인  시간 : " + creditResPay.getApprovTm(), false, false, false);
        printUtil.printOneLine(printerUtil, "무이자여부 : " + creditResPay.getNoint(), false, false, false);
        printUtil.printOneLine(printerUtil, "할부  개월 : " + creditResPay.getQuotaMonths(), false, false, false);
        printUtil.printSolidLine(printerUtil);

        // The signature image prints only on a first customer copy for an amount over 50000: 50000
        // prints none, while 50001 prints it. The amount is parsed as an int here, so values above
        // 2147483647 throw.
        if(isCustomerPrint && !reissue && Integer.parseInt(creditResPay.getCancelAmt()) > 50000) {
            printUtil.printBitmap(printerUtil, Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/SPAY_LAST_SIGN_BITMAP.png");
            printUtil.printSolidLine(printerUtil);
        }

        // printAdditional and feed come last so that they follow all of the receipt content.
        printUtil.printAdditional(activity, printerUtil);
        printUtil.feed(printerUtil);

    }


}
