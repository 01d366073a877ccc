/*
 * Describes one cell of a problems-and-solutions list with a type string, the two texts and a
 * validity flag.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

public class MDL_ProblemsSolutionsCell
{

    @SerializedName("_CellType")
    public String _CellType;

    @SerializedName("_ProblemValue")
    public String _ProblemValue;

    @SerializedName("_SolutionsValue")
    public String _SolutionsValue;

    @SerializedName("_isValid")
    public boolean _isValid;

    /**
     * The arguments come in the order type, solution, problem, flag, so solution comes before
     * problem, unlike the field order. With no no-arg constructor, objects Gson reads bypass this
     * constructor.
     */
    public MDL_ProblemsSolutionsCell(String cellTypeText, String solutionValueText, String problemValueText, boolean isDataValid)
    {
        _CellType = cellTypeText;
        _SolutionsValue = solutionValueText;
        _ProblemValue = problemValueText;
        _isValid = isDataValid;
    }

}
