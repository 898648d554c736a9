package com.ixtetec.mobile.dionysos.mpsx.util;

import android.util.Log;

import com.dravafen.info.PDAInfo;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankReq2100;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankResp4400;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankResp5100;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankResp5400;

import java.io.UnsupportedEncodingException;

/**
 * Reads the VAN response telegrams into the bank entities. A response starts at the 42-byte VAN
 * common part (the gateway header is already removed): system code 0-3, result code 4-7, result
 * message 8-39 (KSC5601), bank code 40-41. The 150-byte host header follows at 42 and the body
 * at 192; a DG (BK31) response has the 90-byte DG header at 42 and the body at 132.
 */
public class IxteTecNet
{
	/**
	 * A response exactly this long carries no header, only the common part.
	 */
	private static final int VAN_COMMON_SIZE = 42;

	IxteTecUtil _bankUtil = new IxteTecUtil();

	public IxteTecUtil get_bankUtil()
	{
		return _bankUtil;
	}

	public String getBankName(String bankcd)
	{
		return _bankUtil.getBankName(bankcd);
	}

	/**
	 * Returns the job code of a response: the trade code of the host header (e.g. "2100"), the
	 * telegram type of a DG header (e.g. "0210"), or the result code when only the common part came
	 * back. Anything that is no telegram is a failure text of the VAN module and is returned as
	 * that text; an unreadable response gives "".
	 */
	public String getJobCd(byte[] resp)
	{
		try
		{
			// The length test comes first so that isTelegram never reads four bytes from a shorter
			// array.
			if ( resp.length < VAN_COMMON_SIZE || !isTelegram(resp) )
				return new String(resp, "KSC5601").trim();

			if ( resp.length == VAN_COMMON_SIZE )
				return getText(resp, 4, 4);

			// DG is tested before the host layout because both headers start at 42. The DG
			// telegram type sits at 42 + 36 = 78 and the host trade code at 42 + 8 = 50.
			if ( isDG(resp) )
				return getText(resp, 78, 4);

			return getText(resp, 50, 4);
		}
		catch ( Exception e )
		{
			// A null response, or an offset past the end of a short response, also lands here and
			// gives "".
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 5100 (잔액조회) 응답 - host layout.
	 * body: 출금은행 192(2), 출금계좌 194(16), 예금주 210(30), 사업자번호 240(10), 잔액부호 250(1),
	 * 잔액 251(13), 미결제타점권 264(13)
	 */
	public Entity_BankResp5100 createEntity5100(byte[] resp)
	{
		Entity_BankResp5100 entity = new Entity_BankResp5100();

		try
		{
			// Fields read before a failure keep their values, because the catch replaces only the
			// error code and message.
			setCommon5100(entity, resp);
			// The host header's bank error code is 3 bytes at 54, which is 42 + 12. The DG reply
			// reads 4 bytes at 95 instead.
			entity.setBANK_ERR_CD(getText(resp, 54, 3));
			entity.setBANK_PROC_NO(getText(resp, 86, 10).trim());
			// The sign byte at 250 sits just before the 13 digits at 251. Only "-" negates the
			// amount; any other sign byte reads as positive.
			entity.setBAL_AMT(getSignedAmount(resp, 250, 251, 13));
			entity.setNT_BAL_AMT(getAmount(resp, 264, 13));
		}
		catch ( Exception e )
		{
			Log.e("IxteTecNet", "createEntity5100", e);
			// A short or non-numeric reply becomes error 9999 instead of an exception passed to
			// the screen.
			setParseError(entity);
		}

		return entity;
	}

	/**
	 * Dongle 300 (잔액조회) 응답 - DG layout.
	 * header: 응답코드 95(4); body: 은행처리번호 132(10), 잔액부호 200(1), 잔액 201(13), 미결제타점권 214(13)
	 */
	public Entity_BankResp5100 createEntity5100_DGB(byte[] resp)
	{
		Entity_BankResp5100 entity = new Entity_BankResp5100();

		try
		{
			setCommon5100(entity, resp);
			entity.setBANK_ERR_CD(getText(resp, 95, 4));
			entity.setBANK_PROC_NO(getText(resp, 132, 10).trim());
			entity.setBAL_AMT(getSignedAmount(resp, 200, 201, 13));
			entity.setNT_BAL_AMT(getAmount(resp, 214, 13));
		}
		catch ( Exception e )
		{
			Log.e("IxteTecNet", "createEntity5100_DGB", e);
			setParseError(entity);
		}

		return entity;
	}

	/**
	 * 4400 (일일정산) 응답.
	 * body: 정산일자 218(8) as asked, then counts (4) and amounts (13): 승인 226/230, 취소 243/247, 외상 260/264,
	 * 현금 277/281, 합계 294/298, then amounts (13): 공급가 311, 부가세 324, 보증금 337, 회수금 350,
	 * 수수료 363, 실입금액 376
	 */
	public Entity_BankResp4400 createEntityBankResp4400(byte[] resp)
	{
		Entity_BankResp4400 entity = new Entity_BankResp4400();

		try
		{
			// 4400 writes its own error values in the catch because its entity is neither of the
			// two types that setParseError takes.
			entity.setERR_CD(getText(resp, 4, 4));
			entity.setERR_MSG(getText(resp, 8, 32).trim());
			entity.setBANK_ERR_CD(getText(resp, 54, 3));
			// The offsets step by 17 per pair, a 4-byte count then a 13-byte amount: 226 + 4 = 230
			// and 230 + 13 = 243. These values stay trimmed text and are not parsed to long.
			entity.setCARD_CNT(getText(resp, 226, 4).trim());
			entity.setCARD_AMT(getText(resp, 230, 13).trim());
			entity.setCANCEL_CNT(getText(resp, 243, 4).trim());
			entity.setCANCEL_AMT(getText(resp, 247, 13).trim());
			entity.setCRDT_CNT(getText(resp, 260, 4).trim());
			entity.setCRDT_AMT(getText(resp, 264, 13).trim());
			entity.setCASH_CNT(getText(resp, 277, 4).trim());
			entity.setCASH_AMT(getText(resp, 281, 13).trim());
			entity.setTOT_CNT(getText(resp, 294, 4).trim());
			entity.setTOT_AMT(getText(resp, 298, 13).trim());
			// From 311 on, the fields are amounts only, each 13 bytes after the one before.
			entity.setTOT_SUPP_AMT(getText(resp, 311, 13).trim());
			entity.setTOT_VAT_AMT(getText(resp, 324, 13).trim());
			entity.setTOT_GRNT_AMT(getText(resp, 337, 13).trim());
			entity.setTOT_RETRV_AMT(getText(resp, 350, 13).trim());
			entity.setTOT_FEE(getText(resp, 363, 13).trim());
			entity.setTOT_REAL_AMT(getText(resp, 376, 13).trim());
		}
		catch ( Exception e )
		{
			Log.e("IxteTecNet", "createEntityBankResp4400", e);
			entity.setERR_CD("9999");
			entity.setERR_MSG("응답 전문 오류");
		}

		return entity;
	}

	/**
	 * 5400 (처리결과조회) 응답.
	 * body: 원거래번호 192(10), 접수순번 202(5), 원업무구분 207(4), 출금은행 211(2), 출금계좌 213(16),
	 * 입금은행 229(2), 입금계좌 231(16), 총금액 247(13), 수수료 260(7), 처리상태 267(1),
	 * 이체결과 268(4), 원거래일자 272(8), 원거래시각 280(6), 입금예금주 286(20), 출금예금주 306(30),
	 * 가맹점수수료 336(7), 공급가 343(13), 부가세 356(13)
	 */
	public Entity_BankResp5400 createEntityBankResp5400(byte[] resp)
	{
		Entity_BankResp5400 entity = new Entity_BankResp5400();

		try
		{
			entity.setERR_CD(getText(resp, 4, 4));
			entity.setERR_MSG(getText(resp, 8, 32).trim());
			// The host header is read before the body, so a reply cut short inside the body still
			// keeps these fields.
			entity.setSYSTEM_ID(getText(resp, 42, 4).trim());
			entity.setTELEX_FG(getText(resp, 46, 4));
			entity.setJOB_FG(getText(resp, 50, 4));
			entity.setBANK_ERR_CD(getText(resp, 54, 3));
			entity.setDATE(getText(resp, 57, 8));
			entity.setTIME(getText(resp, 65, 6));
			entity.setTERM_SN(getText(resp, 71, 5));
			entity.setBANK_PROC_NO(getText(resp, 86, 10).trim());
			entity.setTERM_ID(getText(resp, 108, 10).trim());

			entity.setORG_ORDER_NO(getText(resp, 192, 10).trim());
			entity.setTERM_COUNT(getText(resp, 202, 5).trim());
			entity.setORG_JOB_FG(getText(resp, 207, 4).trim());
			entity.setWR_BANK_NO(getText(resp, 211, 2));
			// Each bank name is looked up from the code just read, so every name line must stay
			// after the line that reads its code.
			entity.setWR_BANK_NM(getBankName(entity.getWR_BANK_NO()));
			entity.setWR_ACC_NO(getText(resp, 213, 16).trim());
			entity.setDEP_BANK_CD(getText(resp, 229, 2));
			entity.setDEP_BANK_NM(getBankName(entity.getDEP_BANK_CD()));
			entity.setDEP_ACC_NO(getText(resp, 231, 16).trim());
			entity.setTOT_AMT(getAmount(resp, 247, 13));
			// Fees are 7-digit fields here and in the host 2100 reply, but 8 digits in the DG
			// reply.
			entity.setCS_FEE(getAmount(resp, 260, 7));
			entity.setTR_STAT(getText(resp, 267, 1));
			entity.setBANK_ERR_CD2(getText(resp, 268, 4));
			entity.setORG_DATE(getText(resp, 272, 8));
			entity.setORG_TIME(getText(resp, 280, 6));
			entity.setDEP_NM(getText(resp, 286, 20).trim());
			entity.setWR_NM(getText(resp, 306, 30).trim());
			entity.setMX_FEE(getAmount(resp, 336, 7));
			entity.setSUPP_AMT(getAmount(resp, 343, 13));
			entity.setVAT_AMT(getAmount(resp, 356, 13));
		}
		catch ( Exception e )
		{
			Log.e("IxteTecNet", "createEntityBankResp5400", e);
			entity.setERR_CD("9999");
			entity.setERR_MSG("응답 전문 오류");
		}

		return entity;
	}

	/**
	 * 2100 (대금결제) 응답 - host layout. The amounts are those of the request.
	 * body: 출금은행 192(2), 출금계좌 194(16), 예금주 210(30), 사업자번호 240(10), 잔액부호 250(1),
	 * 잔액 251(13), 미결제타점권 264(13), 입금은행 277(2), 입금계좌 279(16), 입금예금주 295(20),
	 * 수수료 315(7), 가맹점수수료 322(7)
	 */
	public Entity_BankDBResult createEntityBankDBResult(byte[] resp, Entity_BankReq2100 req)
	{
		Entity_BankDBResult entity = new Entity_BankDBResult();

		try
		{
			// The response common part is read first, then the request amounts. A request amount
			// that is null or not a number jumps to the catch and leaves every header and body
			// field unset.
			setCommonDBResult(entity, resp, req);
			entity.setSYSTEM_ID(getText(resp, 42, 4).trim());
			entity.setTELEX_FG(getText(resp, 46, 4));
			entity.setJOB_FG(getText(resp, 50, 4));
			entity.setBANK_ERR_CD(getText(resp, 54, 3));
			entity.setDATE(getText(resp, 57, 8));
			entity.setTIME(getText(resp, 65, 6));
			entity.setTERM_COUNT(getText(resp, 71, 5));
			entity.setCTR_NO(getText(resp, 76, 10).trim());
			entity.setBANK_PROC_NO(getText(resp, 86, 10).trim());
			entity.setMX_ID(getText(resp, 96, 12).trim());
			entity.setTERM_ID(getText(resp, 108, 10).trim());

			entity.setWR_BANK_CD(getText(resp, 192, 2));
			entity.setWR_ACC_NO(getText(resp, 194, 16).trim());
			entity.setWR_NM(getText(resp, 210, 30).trim());
			entity.setWR_BIZ_NO(getText(resp, 240, 10).trim());
			// The sign is kept as text as well as applied to BAL_AMT.
			entity.setBAL_SIGN(getText(resp, 250, 1));
			entity.setBAL_AMT(getSignedAmount(resp, 250, 251, 13));
			entity.setNT_BAL_AMT(getAmount(resp, 264, 13));
			entity.setDEP_BANK_CD(getText(resp, 277, 2));
			entity.setDEP_ACC_NO(getText(resp, 279, 16).trim());
			entity.setDEP_NAME(getText(resp, 295, 20).trim());
			entity.setCS_FEE(getAmount(resp, 315, 7));
			entity.setMX_FEE(getAmount(resp, 322, 7));
			// Both bank codes must be read before this line.
			setBankNames(entity);
		}
		catch ( Exception e )
		{
			Log.e("IxteTecNet", "createEntityBankDBResult", e);
			setParseError(entity);
		}

		return entity;
	}

	/**
	 * Dongle 100/150/170 (대금결제) 응답 - DG layout. The amounts are those of the request.
	 * header: 일자 54(8), 시간 62(6), 전문종류 78(4), 업무구분 82(3), 전문 Seq 87(8), 응답코드 95(4),
	 * 단말기번호 108(10), 거래일련번호 118(6); body: 은행처리번호 132(10), 출금은행 142(2),
	 * 출금계좌 144(16), 예금주 160(30), 사업자번호 190(10), 잔액부호 200(1), 잔액 201(13),
	 * 미결제타점권 214(13), 가맹점ID 227(12), 입금은행 239(2), 입금계좌 241(16), 입금예금주 257(20),
	 * 수수료 277(8), 가맹점수수료 285(8)
	 */
	public Entity_BankDBResult createEntityBankDBResult_DGB(byte[] resp, Entity_BankReq2100 req)
	{
		Entity_BankDBResult entity = new Entity_BankDBResult();

		try
		{
			setCommonDBResult(entity, resp, req);
			// Bytes 42 to 49 hold the DG institution code, so the system ID is taken from PDAInfo
			// and not from the reply.
			entity.setSYSTEM_ID(PDAInfo.getSys_id());
			entity.setDATE(getText(resp, 54, 8));
			entity.setTIME(getText(resp, 62, 6));
			entity.setTELEX_FG(getText(resp, 78, 4));
			// The DG job code is 3 bytes wide, against 4 in the host header.
			entity.setJOB_FG(getText(resp, 82, 3));
			// CTR_NO is the 8-byte sequence at 87 here, but the 10-byte field at 76 in the host
			// reply.
			entity.setCTR_NO(getText(resp, 87, 8).trim());
			entity.setBANK_ERR_CD(getText(resp, 95, 4));
			entity.setTERM_ID(getText(resp, 108, 10).trim());
			// TERM_COUNT is 6 bytes here, against 5 in the host reply.
			entity.setTERM_COUNT(getText(resp, 118, 6));

			entity.setBANK_PROC_NO(getText(resp, 132, 10).trim());
			entity.setWR_BANK_CD(getText(resp, 142, 2));
			entity.setWR_ACC_NO(getText(resp, 144, 16).trim());
			entity.setWR_NM(getText(resp, 160, 30).trim());
			entity.setWR_BIZ_NO(getText(resp, 190, 10).trim());
			entity.setBAL_SIGN(getText(resp, 200, 1));
			entity.setBAL_AMT(getSignedAmount(resp, 200, 201, 13));
			entity.setNT_BAL_AMT(getAmount(resp, 214, 13));
			entity.setMX_ID(getText(resp, 227, 12).trim());
			entity.setDEP_BANK_CD(getText(resp, 239, 2));
			entity.setDEP_ACC_NO(getText(resp, 241, 16).trim());
			entity.setDEP_NAME(getText(resp, 257, 20).trim());
			entity.setCS_FEE(getAmount(resp, 277, 8));
			entity.setMX_FEE(getAmount(resp, 285, 8));
			setBankNames(entity);
		}
		catch ( Exception e )
		{
			Log.e("IxteTecNet", "createEntityBankDBResult_DGB", e);
			setParseError(entity);
		}

		return entity;
	}

	private void setCommon5100(Entity_BankResp5100 entity, byte[] resp) throws UnsupportedEncodingException
	{
		entity.setERR_CD(getText(resp, 4, 4));
		entity.setERR_MSG(getText(resp, 8, 32).trim());
	}

	private void setCommonDBResult(Entity_BankDBResult entity, byte[] resp, Entity_BankReq2100 req) throws UnsupportedEncodingException
	{
		entity.setSYSTEM_CD(getText(resp, 0, 4));
		entity.setERR_CD(getText(resp, 4, 4));
		entity.setERR_MSG(getText(resp, 8, 32).trim());
		entity.setBANK_CD(getText(resp, 40, 2));

		// Long.parseLong takes no blanks or commas, so "15000" parses, while "15,000" or "" throws
		// and ends in the 9999 catch.
		entity.setTOT_AMT(Long.parseLong(req.getTOT_AMT()));
		entity.setALC_AMT(Long.parseLong(req.getSUM_AMT()));
		entity.setSUPP_AMT(Long.parseLong(req.getSUPP_AMT()));
		entity.setVAT_AMT(Long.parseLong(req.getVAT_AMT()));
		entity.setGRNT_AMT(Long.parseLong(req.getGRNT_AMT()));
		entity.setRETRV_AMT(Long.parseLong(req.getRETRV_AMT()));
	}

	private void setBankNames(Entity_BankDBResult entity)
	{
		entity.setWR_BANK_NM(getBankName(entity.getWR_BANK_CD()));
		entity.setDEP_BANK_NM(getBankName(entity.getDEP_BANK_CD()));
	}

	private void setParseError(Entity_BankResp5100 entity)
	{
		entity.setERR_CD("9999");
		entity.setERR_MSG("응답 전문 오류");
	}

	private void setParseError(Entity_BankDBResult entity)
	{
		entity.setERR_CD("9999");
		entity.setERR_MSG("응답 전문 오류");
		// Only these two fields are defaulted, so after a failure TELEX_FG and DEP_BANK_CD are ""
		// and not null.
		if ( entity.getTELEX_FG() == null )
			entity.setTELEX_FG("");
		if ( entity.getDEP_BANK_CD() == null )
			entity.setDEP_BANK_CD("");
	}

	private boolean isTelegram(byte[] resp)
	{
		// This uses the platform charset, which decodes these ASCII codes the same way as KSC5601.
		// getJobCd checks the length before calling this.
		String systemCode = new String(resp, 0, 4);
		return systemCode.equals("BANK") || systemCode.equals("VCDD");
	}

	/**
	 * A DG response carries the DG header, whose institution code is "TAFTC007".
	 */
	private boolean isDG(byte[] resp)
	{
		// The length test stops a reply of 43 to 49 bytes from reading past its end.
		return resp.length >= 50 && new String(resp, 42, 8).equals("TAFTC007");
	}

	private String getText(byte[] resp, int pos, int len) throws UnsupportedEncodingException
	{
		// A pos + len beyond the array throws, and the caller's catch handles it.
		return new String(resp, pos, len, "KSC5601");
	}

	/**
	 * A blank amount field reads as 0.
	 */
	private long getAmount(byte[] resp, int pos, int len) throws UnsupportedEncodingException
	{
		String amount = getText(resp, pos, len).trim();
		// For example, "0000000012500" gives 12500. A field with a non-digit in it throws
		// NumberFormatException to the caller's catch.
		return amount.length() == 0 ? 0 : Long.parseLong(amount);
	}

	private long getSignedAmount(byte[] resp, int signPos, int pos, int len) throws UnsupportedEncodingException
	{
		long amount = getAmount(resp, pos, len);
		// For example, sign "-" with "0000000003000" gives -3000.
		return getText(resp, signPos, 1).equals("-") ? -amount : amount;
	}
}
