package ObnoRix.LDAP;

import ObnoRix.Base.SBStrUtils;

import org.freepascal.rtl.TObject;

public class TElLDAPSSearchFilter extends TObject
{
    String FFilter;
    TSBLDAPSLogicalOperator FLastOperator;
    int FCount;
	final boolean getEmpty()
	{
		boolean result = false;
		if ( FCount != 0 )
			result = false;
		else
			result = true;
		return result;
	}

	public TElLDAPSSearchFilter()
    {
        super();
        FCount = 0;
    }

    public TElLDAPSSearchFilter(TSBLDAPSLogicalOperator LogicalOperator, String Attribute, TSBLDAPSEquality Equality, String Value)
    {
        super();
        FCount = 0;
        addCondition(LogicalOperator, Attribute, Equality, Value);
    }

    public void Destroy()
    {
        super.Destroy();
    }

	public final boolean getIsEmpty()
	{
		boolean result = false;
		result = getEmpty();
		return result;
	}

	public  String toString()
    {
        String result = "";
        if ( FCount != 0 )
        {
            if ( FCount != 1 )
                result += FFilter + ")";
            else
                result = SBStrUtils.stringSubstring(FFilter, 3, (FFilter == null ? 0 : FFilter.length()) - 2);
        }
        else
            result = "";
        return result;
    }

	public final void addCondition(TSBLDAPSLogicalOperator LogicalOperator, String Attribute, TSBLDAPSEquality Equality, String Value)
    {
        AddConditionNestedVars nestedVars = new AddConditionNestedVars();
        if ( FCount == 0 )
        {
            FFilter = "(" + operatorToStr(nestedVars, LogicalOperator);
            FLastOperator = LogicalOperator;
        }

        if ( FCount > 0 )
        {
            if ( LogicalOperator.fpcOrdinal() != FLastOperator.fpcOrdinal() )
            {
                FFilter = "(" + operatorToStr(nestedVars, LogicalOperator) + FFilter + ")";
                FLastOperator = LogicalOperator;
            }
        }

        Value = escapeFilterValue(Value);
        switch ( Equality.fpcOrdinal() )
        {
            case 0 :
                FFilter += "(" + Attribute + "=" + Value + ")";
                break;
            case 1 :
                FFilter += "(!(" + Attribute + "=" + Value + "))";
                break;
            case 2 :
                FFilter += "(" + Attribute + "=*)";
                break;
            case 3 :
                FFilter += "(" + Attribute + "=*" + Value + "*)";
                break;
            case 4 :
                FFilter += "(!(" + Attribute + "=*" + Value + "*))";
                break;
            case 5 :
                FFilter += "(" + Attribute + "<=" + Value + ")";
                break;
            case 6 :
                FFilter += "(" + Attribute + ">=" + Value + ")";
                break;
            case 7 :
                FFilter += "(" + Attribute + "~=" + Value + ")";
                break;
        }

        FCount++;
    }

    private static String escapeFilterValue(String Value)
    {
        if ( Value == null )
            return Value;
        StringBuilder sb = new StringBuilder(Value.length());
        for (int i = 0; i < Value.length(); i++ )
        {
            char c = Value.charAt(i);
            switch ( c )
            {
                case '\\' :
                    sb.append("\\5c");
                    break;
                case '*' :
                    sb.append("\\2a");
                    break;
                case '(' :
                    sb.append("\\28");
                    break;
                case ')' :
                    sb.append("\\29");
                    break;
                case '\u0000' :
                    sb.append("\\00");
                    break;
                default :
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    public static final String operatorToStr(AddConditionNestedVars parentFrame, TSBLDAPSLogicalOperator LogicalOperator)
    {
        String result = "";
        switch ( LogicalOperator.fpcOrdinal() )
        {
            case 0 :
                result = "&";
                break;
            case 1 :
                result = "|";
                break;
        }
        return result;
    }

}
