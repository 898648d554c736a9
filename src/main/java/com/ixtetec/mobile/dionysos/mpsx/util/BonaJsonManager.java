/*
 * Wraps a JSON message whose root holds a header object under "request" or "response" and a
 * "data-set" object containing a "rows" array. Instances start empty through initialize or from
 * parsed text, and fall back to an empty request envelope on any parse or shape error. Callers
 * build or read rows through a current-row cursor (curr_row), which addRow, setRowPosition and
 * getSum move. They can also walk the rows with goFirstRow, hasNextRow and getNextRow. The sort
 * methods reorder the rows in place and record the field and direction, and most row-changing
 * methods clear that record again.
 */
package com.ixtetec.mobile.dionysos.mpsx.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class BonaJsonManager {
	/**
	 * Selects the key the header is stored under in initialize; initialize throws for any other
	 * value.
	 */
	static final int REQUEST  = 1;
	static final int RESPONSE = 2;

	public  JSONObject m_root   = null;
	private JSONObject m_header = null;
	private JSONObject m_dataSet = null;
	/**
	 * Same JSONArray object that is stored under "rows" in m_dataSet, so changes made through it
	 * appear in getJSONString output.
	 */
	private JSONArray m_rowList = null;

	/**
	 * Record of the last sort. The comparators read sortedFieldName directly, so it must be set
	 * before Collections.sort runs.
	 */
	public String sortedFieldName = "";
	public Boolean sortIsAsc = false;

	/**
	 * Row that setRowAttribute, getRowAttribute and deleteRow act on; it is null until a row is
	 * added or selected.
	 */
	private JSONObject curr_row = null;
	private JSONArray rowArray  = null;
	private Iterator<JSONObject> iterator = null;

	/**
	 * REQUEST always passes initialize's check, so the catch only guards the declared exception.
	 */
	public BonaJsonManager() {
		try{
			initialize( REQUEST );
		} catch( Exception e ){
			e.printStackTrace();
		}
	}

	public BonaJsonManager( int container_type ) throws Exception{
		initialize(container_type);
	}

	/**
	 * Never throws: on any failure the instance is left as an empty request envelope.
	 */
	public BonaJsonManager( String json ) {
		clearSortInfo();
		JSONParser jparser = new JSONParser();

		try{
			this.m_root = (JSONObject)jparser.parse(json);
			BonaCommUtil.log("DIONYSOS RESPONSE LOG", this.m_root.toString());
		} catch (Exception e) {
			try{
				// The parser's exception is swapped for one with a fixed message, so only that
				// message's stack trace is printed.
				throw new Exception("JSon parser Error: 파싱할수 없는 포멧입니다.");
			}catch( Exception e1 ){
				e = e1;
			}
			// 파싱 실패 시 빈 요청 구조로 초기화
			try{
				initialize(REQUEST);
			}catch( Exception e1 ){
				e1.printStackTrace();
			}
			e.printStackTrace();
			return;
		}

		try{
	 		this.m_header = (JSONObject)this.m_root.get("response");

	 		// When both keys exist, "response" wins.
	 		if( this.m_header == null )
	 			this.m_header = (JSONObject)this.m_root.get("request");

	 		if( this.m_header == null )
	 			throw new Exception("reponse 또는 request 항목을 찾을 수 없습니다.");

	 		this.m_dataSet = (JSONObject)this.m_root.get("data-set");
	 		if( this.m_dataSet == null )
	 			throw new Exception("data-set 항목을 찾을수 없습니다.");

	 		this.m_rowList = (JSONArray)this.m_dataSet.get("rows");

		} catch (Exception e) {
			// Also catches ClassCastException when a member is not an object or array, discarding
			// everything parsed.
			try{
				initialize(REQUEST);
			}catch( Exception e1 ){
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
	}

	private void initialize( int container_type ) throws Exception {
		if ( container_type != REQUEST && container_type != RESPONSE )
			throw new Exception("생성자 인수 오류: 'request' 또는 'response' 이여야 합니다.");

		this.m_root      = new JSONObject();
		this.m_header    = new JSONObject();
		this.m_dataSet   = new JSONObject();
		this.m_rowList   = new JSONArray();

		// For example, RESPONSE builds {"response":{},"data-set":{"rows":[]}}.
		String key       = (container_type == REQUEST) ? "request" : "response";
		this.m_root.put(key, this.m_header);

		this.m_dataSet.put("rows", this.m_rowList);
		this.m_root.put("data-set", this.m_dataSet);
	}

	/**
	 * Orders rows by the string form of fieldName. An empty row list returns early and leaves the
	 * previous sort info untouched. Every row needs a value under fieldName for the comparator.
	 */
	public void sort(String fieldName, boolean isAsc){
		if(this.m_rowList.size() <= 0){
			return;
		}

		sortedFieldName = fieldName;
		sortIsAsc   = isAsc;

		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < this.m_rowList.size(); i++)
		{
			list.add((JSONObject) this.m_rowList.get(i));
		}

		if(isAsc == true){
			Collections.sort(list, new stringAscCompare());
		}else{
			Collections.sort(list, new stringDescCompare());
		}

		// Refills the existing array instead of assigning a new one, so m_dataSet keeps referring
		// to the sorted rows.
		this.m_rowList.clear();
		for (int i = 0; i < list.size(); i++){
			this.m_rowList.add(list.get(i));
		}
	}
	/**
	 * Like sort but compares through BonaNumberUtil.toInteger. Ascending "9", "10", "1,200" stays
	 * in that order here, while sort would give "1,200", "10", "9".
	 */
	public void numericSort(String fieldName, boolean isAsc){
		if(this.m_rowList.size() <= 0){
			return;
		}

		sortedFieldName = fieldName;
		sortIsAsc   = isAsc;

		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < this.m_rowList.size(); i++)
		{
			list.add((JSONObject) this.m_rowList.get(i));
		}

		if(isAsc == true){
			Collections.sort(list, new numericAscCompare());
		}else{
			Collections.sort(list, new numericDescCompare());
		}

		this.m_rowList.clear();
		for (int i = 0; i < list.size(); i++){
			this.m_rowList.add(list.get(i));
		}
	}

	private void clearSortInfo(){
		this.sortedFieldName = "";
		this.sortIsAsc = false;
	}

	/**
	 * Appends an empty row and makes it current, so following setRowAttribute calls fill it.
	 */
	public void addRow(){
		this.curr_row = new JSONObject();
		this.m_rowList.add(this.curr_row);

		clearSortInfo();
	}

	/**
	 * JSONObject is a HashMap, so remove takes out the first row with equal contents. curr_row
	 * still refers to the removed object afterwards.
	 */
	public void deleteRow(){
		if( this.curr_row != null )
			this.m_rowList.remove( curr_row );
	}

	/**
	 * Null is ignored; the given object itself is appended and becomes current.
	 */
	public void addRow( JSONObject new_row ){
		if (new_row == null)
			return;

		clearSortInfo();
		this.m_rowList.add(new_row);
		this.curr_row = new_row;
	}

	/**
	 * Positions at or past the end are ignored. A negative position throws inside get, is caught,
	 * and leaves curr_row unchanged.
	 */
	public void setRowPosition( int position ){
		try{
			if( this.m_rowList.size() <= position )
				return;
			this.curr_row = (JSONObject)this.m_rowList.get(position);
		} catch( Exception e ){
			e.printStackTrace();
		}
	}

	/**
	 * With no current row the NullPointerException is caught and printed.
	 */
	public void setRowAttribute( String attr_name, Object attr_value ){
		try{
			this.curr_row.put(attr_name, attr_value);
		} catch( Exception e ){
			e.printStackTrace();
		}
	}

	/**
	 * Writes into the given object, which need not be one of this manager's rows.
	 */
	public void setRowAttribute(JSONObject jobj, String attr_name, Object attr_value) throws Exception{
		jobj.put(attr_name, attr_value);
		clearSortInfo();
	}

	public void setDataSetAttribute( String attr_name, Object attr_value )throws Exception{
		this.m_dataSet.put(attr_name, attr_value);
		clearSortInfo();
	}

	public void setHeaderAttribute(String attr_name, Object attr_value){
		try{
			m_header.put(attr_name, attr_value);
		} catch( Exception e ){
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" when there is no current row and null when the key is absent.
	 */
	public Object getRowAttribute( String attr_name ){
		try{
			return this.curr_row.get(attr_name);
		} catch( Exception e ){
			return "";
		}
	}

	/**
	 * Returns "" both when there is no current row and when the key is absent.
	 */
	public String getRowAttributeToString( String attr_name ){
		try{
			return this.curr_row.get(attr_name).toString();
		} catch( Exception e ){
			return "";
		}
	}

	public int getRowCount(){
		return this.m_rowList.size();
	}

	public Object getDataSetAttribute( String attr_name )throws Exception{
		return this.m_dataSet.get(attr_name);
	}

	public Object getHeaderAttribute(String attr_name) {
		try{
			return m_header.get(attr_name);
		} catch( Exception e ){
			return "";
		}
	}

	public String getHeaderAttributeToString(String attr_name) {
		String str = "";
		try{
			if( m_header.get(attr_name) != null )
				str = m_header.get(attr_name).toString();
		} catch( Exception e ){}
		return str;
	}

	/**
	 * Must run before hasNextRow or getNextRow, which use the iterator it creates. It re-reads
	 * "rows" from the data-set, so it follows an array set through setDataSetAttribute. Adding or
	 * removing rows during the walk makes the next iterator call throw
	 * ConcurrentModificationException.
	 */
	public void goFirstRow() throws Exception{
		this.rowArray = (JSONArray)this.m_dataSet.get("rows");
		this.iterator = this.rowArray.iterator();
	}

	public boolean hasNextRow() throws Exception{
		return this.iterator.hasNext();
	}

	/**
	 * Returns null once the rows are exhausted.
	 */
	public JSONObject getNextRow() throws Exception{
		if(this.iterator.hasNext()){
			return this.iterator.next();
		}

		return null;
	}

	public String getJSONString(){
		return this.m_root.toString();
	}

	/**
	 * Adds each row's value through toInteger; "1,000" and "2.6" give 1000 + 3 = 1003. curr_row is
	 * left on the last row. A row missing the key makes the whole result 0.
	 */
	public long getSum(String key){
		long rVal = 0;

		try{
			for (int i = 0; i < this.m_rowList.size(); i++){
				this.curr_row = (JSONObject) this.m_rowList.get(i);
				rVal = rVal + BonaNumberUtil.toInteger(this.curr_row.get(key).toString());
			}

		} catch( Exception e ){
			rVal = 0;
			e.printStackTrace();
		}

		return rVal;
	}

	/**
	 * Adds only rows whose condKey string equals condValue; a row lacking condKey makes the result
	 * 0.
	 */
	public long getSum(String key, String condKey, String condValue){
		long rVal = 0;

		try{
			for (int i = 0; i < this.m_rowList.size(); i++){
				this.curr_row = (JSONObject) this.m_rowList.get(i);

				if(this.curr_row.get(condKey).toString().equals(condValue)){
					rVal = rVal + BonaNumberUtil.toInteger(this.curr_row.get(key).toString());
				}
			}

		} catch( Exception e ){
			rVal = 0;
			e.printStackTrace();
		}

		return rVal;
	}

	public JSONObject getRow(){
		return this.curr_row;
	}

	/**
	 * Lexical order through String.compareTo; the descending comparator swaps the operands.
	 */
	private class stringAscCompare implements Comparator<JSONObject>{
		@Override
		public int compare(JSONObject o1, JSONObject o2){
			return o1.get(sortedFieldName).toString().compareTo(o2.get(sortedFieldName).toString());
		}

	}

	private class stringDescCompare implements Comparator<JSONObject>{
		@Override
		public int compare(JSONObject o1, JSONObject o2){
			return o2.get(sortedFieldName).toString().compareTo(o1.get(sortedFieldName).toString());//내림차
		}

	}

	/**
	 * Non-numeric values count as 0 through toInteger.
	 */
	private class numericAscCompare implements Comparator<JSONObject>{
		@Override
		public int compare(JSONObject o1, JSONObject o2){
			return Long.compare(BonaNumberUtil.toInteger(o1.get(sortedFieldName).toString()), BonaNumberUtil.toInteger(o2.get(sortedFieldName).toString()));
		}
	}
	private class numericDescCompare implements Comparator<JSONObject>{
		@Override
		public int compare(JSONObject o1, JSONObject o2){
			return Long.compare(BonaNumberUtil.toInteger(o2.get(sortedFieldName).toString()), BonaNumberUtil.toInteger(o1.get(sortedFieldName).toString()));
		}

	}

	/**
	 * Sorts by the string value: true gives ascending order, false descending.
	 */
	public void bubbleSort(List<JSONObject> list, String name, Boolean ascending){
		// Sorts the caller's list in place and does not touch m_rowList or the sort info. Swapping
		// only on strict inequality keeps equal values in order. After pass i the last i places
		// are final, so the inner loop stops at n - i; lists of 0 or 1 elements skip the loops.
		int n = list.size();
		JSONObject temp;

		if(ascending == true){
			Log.d("ListSorting", "ASC");
			for(int i = 1; i < n; i++){
				for(int j = 0; j < (n - i); j++){
					if(list.get(j).get(name).toString().compareTo(list.get(j+1).get(name).toString()) > 0){
						temp = list.get(j);
						list.set(j, list.get(j+1));
						list.set(j+1, temp);
					}
				}
			}
		}else{
			Log.d("ListSorting", "DEC");
			for(int i = 1; i < n; i++){
				for(int j = 0; j < (n - i); j++){
					if(list.get(j).get(name).toString().compareTo(list.get(j+1).get(name).toString()) < 0){
						temp = list.get(j);
						list.set(j, list.get(j+1));
						list.set(j+1, temp);
					}
				}
			}
		}

	}

	/**
	 * Like bubbleSort: true yields smallest number first, false largest first.
	 */
	public void bubbleNumericSort(List<JSONObject> list, String name, Boolean ascending){
		// Same passes as bubbleSort, with each value converted through toInteger before comparing.
		int n = list.size();
		JSONObject temp;

		if(ascending == true){
			Log.d("ListSorting", "ASC");
			for(int i = 1; i < n; i++){
				for(int j = 0; j < (n - i); j++){
					if(BonaNumberUtil.toInteger(list.get(j).get(name).toString()) > BonaNumberUtil.toInteger(list.get(j+1).get(name).toString())){
						temp = list.get(j);
						list.set(j, list.get(j+1));
						list.set(j+1, temp);
					}
				}
			}
		}else{
			Log.d("ListSorting", "DEC");
			for(int i = 1; i < n; i++){
				for(int j = 0; j < (n - i); j++){
					if(BonaNumberUtil.toInteger(list.get(j).get(name).toString()) < BonaNumberUtil.toInteger(list.get(j+1).get(name).toString())){
						temp = list.get(j);
						list.set(j, list.get(j+1));
						list.set(j+1, temp);
					}
				}
			}
		}

	}
}
