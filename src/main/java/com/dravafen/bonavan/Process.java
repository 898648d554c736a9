/*
 * Builds one request telegram for the bank link from the process-wide TransInfo state, encrypts it
 * when the transaction code calls for it, and hands the bytes to TelegramTransfer, which sends
 * them on a background thread. Each send method picks a header and a body by transaction code and
 * asks TelegramGenerator to join the parts. In gateway mode (BN_Bank.isGW()) the parts are
 * prefixed by a GWHeader carrying the length of the rest. Chip codes then have raw IC data
 * appended. TransInfo, PDAInfo and BN_Bank must be filled in before a call; the methods only read
 * them and keep no per-call state in fields.
 */
package com.dravafen.bonavan;

import android.util.Log;

import com.dravafen.exception.BonaVanException;
import com.dravafen.generator.TelegramGenerator;
import com.dravafen.info.PDAInfo;
import com.dravafen.info.TransInfo;
import com.dravafen.listener.OnResponseListener;
import com.dravafen.telegram.BonaVan_Make100;
import com.dravafen.telegram.BonaVan_Make300;
import com.dravafen.telegram.BonaVan_Make4300;
import com.dravafen.telegram.BonaVan_Make4400;
import com.dravafen.telegram.BonaVan_Make4500;
import com.dravafen.telegram.BonaVan_Make4700;
import com.dravafen.telegram.BonaVan_Make5400;
import com.dravafen.telegram.BonaVan_Make8600;
import com.dravafen.telegram.BonaVan_MakeBody;
import com.dravafen.telegram.BonaVan_MakeBodyDG;
import com.dravafen.telegram.GWHeader;
import com.dravafen.telegram.Telegram;
import com.dravafen.telegram.TelegramHeader;
import com.dravafen.telegram.TelegramHeader4700;
import com.dravafen.telegram.TelegramHeaderDG;
import com.dravafen.telegram.TelegramTrailer;
import com.dravafen.telegram.VanCommon;
import com.dravafen.util.Crypt;

import java.io.ByteArrayOutputStream;

public class Process {
    /**
     * getClass() gives the runtime class, so a subclass logs under its own name.
     */
    public final String TAG = getClass().getName();

    public Process() {
    }

    /**
     * Returns as soon as the transfer thread starts, so a normal return means only that the
     * telegram was built and handed off, not that the bank answered. Failures surface as
     * BonaVanException: "103" for IC data that is not 116 bytes, "401" when the key file cannot be
     * written, and "999" wrapping any other exception.
     */
    public void sendTelegram(OnResponseListener onResponseListener) throws BonaVanException {
        TelegramGenerator tg = null;
        Telegram tgHeader = null;
        VanCommon header = null;
        Telegram tgBody = null;
        TelegramTrailer tgTrailer = null;
        byte[] tempByte = null;
        boolean isCrypt = false;
        int startPoint = 0, end = 0;
        TelegramTransfer tf = null;
        TransInfo tInfo = TransInfo.getInstance();

        try {
            header = new VanCommon();

            // Code 4700 is the only one with its own header layout, and it also gets its own body
            // below.
            if (tInfo.getTr_code() == 4700) {
                tgHeader = new TelegramHeader4700();
            } else {
                tgHeader = new TelegramHeader();
            }

            // The body choice also sets isCrypt: 4300, 5400 and every unlisted code are encrypted
            // and get a trailer, while 4400, 4500, 4700 and 8600 go out plain without one.
            switch (tInfo.getTr_code()) {
                case 4300:
                    tgBody = new BonaVan_Make4300();
                    isCrypt = true;
                    break;
                case 4400:
                    tgBody = new BonaVan_Make4400();
                    break;
                case 4500:
                    tgBody = new BonaVan_Make4500();
                    break;
                case 5400:
                    tgBody = new BonaVan_Make5400();
                    isCrypt = true;
                    break;
                case 8600:
                    tgBody = new BonaVan_Make8600();
                    isCrypt = false;
                    break;
                case 4700:
                    tgBody = new BonaVan_Make4700();
                    break;
                default:
                    tgBody = new BonaVan_MakeBody();
                    isCrypt = true;
                    break;
            }

            if (isCrypt) {
                tgTrailer = new TelegramTrailer();
            }

            // The gateway length covers every part after the gateway header, including the trailer
            // when present and the IC block that is only appended after encryption.
            if (BN_Bank.isGW()) {
                GWHeader gwHeader = new GWHeader();

                int icTextSize = 0;

                // Chip transactions (2101, 5101) carry IC data that must encode to exactly 116
                // bytes in the platform default charset; any other size aborts with "103" before
                // anything is built.
                if (TransInfo.getInstance().getTr_code() == 2101
                        || TransInfo.getInstance().getTr_code() == 5101) {
                    byte[] icdatabyte = TransInfo.getInstance().getIc_data().getBytes();

                    if (icdatabyte.length != 116) {
                        Log.e(TAG, "Exception : IC DATA CONVERT ERROR : " + icdatabyte.length);
                        throw new BonaVanException("103");
                    }

                    icTextSize = icdatabyte.length;
                } else {
                    icTextSize = 0;
                }

                int totalLen = header.getTotalLength() + tgHeader.getTotalLength() + tgBody.getTotalLength();

                if (isCrypt) {
                    totalLen += tgTrailer.getTotalLength();
                }

                totalLen += icTextSize;

                // Zero-padded to four digits, e.g. a total of 350 becomes "0350".
                String otherTotalLenStr = String.format("%04d", totalLen);
                gwHeader.setOtherTotalLength(otherTotalLenStr.getBytes());

                tg = new TelegramGenerator(gwHeader, header, tgHeader, tgBody, tgTrailer);
            } else {
                tg = new TelegramGenerator(header, tgHeader, tgBody, tgTrailer);
            }

            // Serializes the parts handed to the generator into one byte array; unencrypted codes
            // pass a null trailer.
            tempByte = tg.generateBonaTelegramOutstream().toByteArray();

            if (isCrypt) {
                // The plain telegram goes to Crypt.makeKeyFile before encryption; if that reports
                // failure the send stops with "401" and nothing is encrypted or sent.
                if (!Crypt.makeKeyFile(tempByte)) {
                    throw new BonaVanException("401", "saveKey 하는 중 오류.");
                }

                // Zero start and end are what this path passes to encrypto along with the system
                // id; the DG path passes code-specific offsets and key constants instead.
                startPoint = 0;
                end = 0;

                tempByte = Crypt.encrypto(PDAInfo.getSys_id(), tempByte, startPoint, end);
            }

            // The IC block is appended after encryption, so it travels unencrypted at the end. It
            // is re-read and re-checked here because the earlier check runs only in gateway mode.
            if (TransInfo.getInstance().getTr_code() == 2101
                    || TransInfo.getInstance().getTr_code() == 5101) {
                Log.i(TAG, "ADD IC DATA ");

                byte[] icdatabyte = TransInfo.getInstance().getIc_data().getBytes();

                if (icdatabyte.length != 116) {
                    Log.e(TAG, "Exception : IC DATA CONVERT ERROR : " + icdatabyte.length);
                    throw new BonaVanException("103");
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                baos.write(tempByte);
                baos.write(icdatabyte);

                tempByte = baos.toByteArray();
            }

            // Address, port, payload and crypt flag are all set on the transfer object before its
            // thread starts.
            tf = TelegramTransfer.getInstance();

            tf.setIp(BN_Bank.getIp());
            tf.setPort(BN_Bank.getPort());
            tf.setSource(tempByte);
            tf.setIsCrypt(isCrypt);

            // A new thread is started on each call; the bank's reply does not come back through
            // this method.
            Thread thread = new Thread(tf);
            thread.start();
        } catch (BonaVanException e) {
            throw e;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            throw new BonaVanException("999", e);
        }
    }

    /**
     * Follows the same flow as sendTelegram with the DG header layout, but no trailer is ever
     * added and Crypt.makeKeyFile is not called. Encryption here uses a code-specific start offset
     * and public key constant.
     */
    public void sendDgTelegram(OnResponseListener onResponseListener) throws BonaVanException {
        TelegramGenerator tg = null;
        TelegramHeaderDG tgHeader = null;
        VanCommon header = null;
        Telegram tgBody = null;
        byte[] tempByte = null;
        boolean isCrypt = false;
        int startPoint = 0, end = 0;
        TelegramTransfer tf = null;
        TransInfo tInfo = TransInfo.getInstance();

        try {
            header = new VanCommon();
            tgHeader = new TelegramHeaderDG();

            switch (tInfo.getTr_code()) {
                // Code 4100 uses the BonaVan_Make100 body and is sent unencrypted.
                case 4100: {
                    tgBody = new BonaVan_Make100();
                }
                break;

                // Codes 300 and 301 encrypt with start offset 128 and DG_BANK_PUBLICKEY3; every
                // other code uses offset 130 and DG_BANK_PUBLICKEY.
                case 300:
                case 301:
                    tgBody = new BonaVan_Make300();
                    isCrypt = true;
                    startPoint = 128;
                    end = Crypt.DG_BANK_PUBLICKEY3;
                    break;
                default:
                    tgBody = new BonaVan_MakeBodyDG();
                    isCrypt = true;
                    startPoint = 130;
                    end = Crypt.DG_BANK_PUBLICKEY;
                    break;

            }

            if (BN_Bank.isGW()) {
                GWHeader gwHeader = new GWHeader();

                int icTextSize = 0;

                // Five DG codes (301, 101, 151, 171, 401) carry the 116-byte IC block. The same
                // list is checked again after encryption, so both lists must change together.
                if (TransInfo.getInstance().getTr_code() == 301
                        || TransInfo.getInstance().getTr_code() == 101
                        || TransInfo.getInstance().getTr_code() == 151
                        || TransInfo.getInstance().getTr_code() == 171
                        || TransInfo.getInstance().getTr_code() == 401) {
                    byte[] icdatabyte = TransInfo.getInstance().getIc_data().getBytes();

                    if (icdatabyte.length != 116) {
                        Log.e(TAG, "Exception : IC DATA CONVERT ERROR : " + icdatabyte.length);
                        throw new BonaVanException("103");
                    }

                    icTextSize = icdatabyte.length;
                } else {
                    icTextSize = 0;
                }

                // There is no trailer term, since this path never builds one.
                int totalLen = header.getTotalLength() + tgHeader.getTotalLength() + tgBody.getTotalLength() + icTextSize;

                String otherTotalLenStr = String.format("%04d", totalLen);

                gwHeader.setOtherTotalLength(otherTotalLenStr.getBytes());

                tg = new TelegramGenerator(gwHeader, header, tgHeader, tgBody, null);
            } else {
                tg = new TelegramGenerator(header, tgHeader, tgBody, null);
            }

            tempByte = tg.generateBonaTelegramOutstream().toByteArray();

            if (isCrypt) {
                tempByte = Crypt.encrypto(PDAInfo.getSys_id(), tempByte, startPoint, end);
            }

            // The IC block is appended after encryption, so it is never encrypted.
            if (TransInfo.getInstance().getTr_code() == 301
                    || TransInfo.getInstance().getTr_code() == 101
                    || TransInfo.getInstance().getTr_code() == 151
                    || TransInfo.getInstance().getTr_code() == 171
                    || TransInfo.getInstance().getTr_code() == 401) {
                Log.i(TAG, "ADD IC DATA ");

                byte[] icdatabyte = TransInfo.getInstance().getIc_data().getBytes();

                if (icdatabyte.length != 116) {
                    Log.e(TAG, "Exception : IC DATA CONVERT ERROR : " + icdatabyte.length);
                    throw new BonaVanException("103");
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                baos.write(tempByte);
                baos.write(icdatabyte);

                tempByte = baos.toByteArray();
            }

            tf = TelegramTransfer.getInstance();

            tf.setIp(BN_Bank.getIp());
            tf.setPort(BN_Bank.getPort());
            tf.setSource(tempByte);
            tf.setIsCrypt(isCrypt);

            Thread thread = new Thread(tf);
            thread.start();
        } catch (BonaVanException e) {
            throw e;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            throw new BonaVanException("999", e);
        }
    }


}
