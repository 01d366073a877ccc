/*
 * Lets first-load page fragments talk to their host activity. Through it they move between steps
 * or submit, and hand over what each page collected: bio, medical, likes/dislikes and
 * problems/solutions. They also read lookup lists, a Places client and existing patient records,
 * all of which may be null when nothing is available.
 */
package digital.storm.thryve_client_as_bb.feature_supported_first_load

import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.PlacesClient

import digital.storm.thryve_client_as_bb.Models.MDL_Drop
import digital.storm.thryve_client_as_bb.Models.MDL_Gender
import digital.storm.thryve_client_as_bb.Models.MDL_Language
import digital.storm.thryve_client_as_bb.Models.MDL_LikesDislikesCell
import digital.storm.thryve_client_as_bb.Models.MDL_MedicalCell
import digital.storm.thryve_client_as_bb.Models.MDL_Mobility
import digital.storm.thryve_client_as_bb.Models.MDL_ProblemsSolutionsCell
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientBio
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientLikesDislikes
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientProblemsSolutions

interface FirstLoadActivityInterface {
    fun nextStep()
    fun previousStep()
    fun submit()

    /**
     * `place` and `radialDistance` are nullable, so callers may send bio data without a location.
     */
    fun setBioData(firstName: String, surname: String, preferredName: String, dateOfBirth: String, weight: String, gender: String, homeLanguage: String, place: Place?, radialDistance: Int?)
    fun setMedicalInfoData(mobilityID: String, isParalysed: String, paralysisExtent: String, medicalItems: List<MDL_MedicalCell>, additionalInfo: String)
    fun setLikesAndDislikes(likesAndDislikes: List<MDL_LikesDislikesCell>)
    fun setProblemsAndSolutions(problemsAndSolutions: List<MDL_ProblemsSolutionsCell>)
    /**
     * Lets pages such as the likes/dislikes adapter relabel the next button.
     */
    fun setNextButtonText(text: String)
    fun getPlacesClient(): PlacesClient?
    fun getLanguages(): List<MDL_Language>?
    fun getGenders(): List<MDL_Gender>?
    fun getMobilities(): List<MDL_Mobility>?
    fun getDrop(): MDL_Drop?
    fun getPatientBioModel(): MDL_GetPatientBio?
    fun getPatientLikesDislikes(): MDL_GetPatientLikesDislikes?
    fun getPatientProblemsSolutions(): MDL_GetPatientProblemsSolutions?
    fun isEdit(): Boolean
}
