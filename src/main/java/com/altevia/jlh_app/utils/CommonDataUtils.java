/*
 * Turns a string-array resource id into display names or codes, taking some lists from a cached
 * enum entity and the rest from app resources. setAppEnumEntity must run before any of the mapped
 * ids are requested, since those cases read the cached entity directly.
 */
package com.altevia.jlh_app.utils;

import android.content.Context;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.entities.AppEnumEntity;
import com.altevia.jlh_app.entities.AppEnumTypeEntity;

import java.util.List;

import junit.framework.Assert;

public class CommonDataUtils {
    private static AppEnumEntity appEnumEntity=null;

    /**
     * Rejects null through a JUnit assertion, which throws an AssertionFailedError instead of
     * storing it.
     */
    public static void setAppEnumEntity(AppEnumEntity entityObj){
        Assert.assertTrue("系统枚举不能为空!", entityObj!=null);
        appEnumEntity=null;
        appEnumEntity=entityObj;
    }

    public static String[] getDictionaryItems(Context context,int arrayId){
        Assert.assertTrue("上下文不能为空,数组arrayId不合法", context!=null&&arrayId>0);
        String[] dictionaryItems=null;
        List<AppEnumTypeEntity> localEnums=null;
        boolean fetchDicName=true;
        // Each mapped list has a name id and, for some, a code id; both read the same list, and
        // fetchDicName picks which field is returned.
        switch (arrayId) {
            case R.array.type_marital_status:
                localEnums=appEnumEntity.getMarriage();
                fetchDicName=true;
                break;
            case R.array.type_marital_status_code:
                localEnums=appEnumEntity.getMarriage();
                fetchDicName=false;
                break;
            case R.array.type_customer_type_code:
                localEnums=appEnumEntity.getCustomerType();
                fetchDicName=false;
                break;
            case R.array.type_customer_type:
                localEnums=appEnumEntity.getCustomerType();
                fetchDicName=true;
                break;

	            case R.array.type_education_level:
	            	localEnums=appEnumEntity.getEducation();
	            	fetchDicName=true;
	            	break;
	            case R.array.type_education_level_code:
	            	localEnums=appEnumEntity.getEducation();
	            	fetchDicName=false;
	            	break;

            case R.array.type_industry_type_for_basic_info:
                localEnums=appEnumEntity.getIndustryType();
                fetchDicName=true;
                break;
            default:
                // Ids not listed above come straight from the resource array of that id.
                dictionaryItems=context.getResources().getStringArray(arrayId);
                fetchDicName=true;
                break;
        }
        // Fails only when neither source produced data, for instance a mapped getter that returned
        // null.
        Assert.assertFalse("数据字典不能为空!",(dictionaryItems==null)&&(localEnums==null));

        // Builds the result in list order, one entry per element, so an empty list gives an empty
        // array and names and codes from the same list line up by index.
        if(localEnums!=null){
            int length=localEnums.size();
            dictionaryItems=new String[length];
            for(int index=0;index<length;index++){
                if(fetchDicName==true){
                    dictionaryItems[index]=localEnums.get(index).getDicName();
                }else{
                    dictionaryItems[index]=localEnums.get(index).getDicCode();
                }
            }
        }
        return dictionaryItems;
    }

}
