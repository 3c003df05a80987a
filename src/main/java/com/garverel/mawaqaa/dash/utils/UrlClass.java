/*
 * Collects the endpoint addresses the app calls, each built by joining a base address with a path
 * when the class is first initialized. Five fixed private bases feed one combined declaration of
 * service endpoints. The larger Dash group takes its base from Splash at the moment this class
 * loads. Callers only read these fields, and nothing here sends a request. Every endpoint field is
 * final, so it keeps the base it saw at initialization, and the Splash values must already hold
 * the intended address before any field of this class is first touched.
 */
package com.garverel.mawaqaa.dash.utils;

import com.garverel.mawaqaa.dash.Splash;

/**
 * Holds only static fields and no methods, so it acts as a namespace of addresses; each path is
 * appended directly to a base that ends in a slash, so a new path is written without a leading
 * slash.
 */
public class UrlClass {
    /*****************************************   Service base URLS   ******************************************/
    private static final String CHECK_URL = "https://generalapis.hospital.example/api/";
    private static final String BASE_URL_MEAL = "https://dashdiet.hospital.example/";
    /**
     * Pharmacy order, service, upload and login addresses below all share this base, so changing
     * it moves the whole pharmacy group at once.
     */
    private static final String PHARMACY_BASE_URL = "https://pharmacyapi.hospital.example/api/";
    /**
     * On-arrival, queue status and ticket reservation are joined to this base with no further
     * segment.
     */
    private static final String WALK_IN_BASE_URL = "https://walkin.hospital.example/api/";
    /**
     * This base carries an explicit port, 4433, and the DASH_API segment, and both end up in the
     * one address built from it.
     */
    private static final String RADIOLOGY_URL = "https://dic.hospital.example:4433/DASH_API/";

    /**
     * Every field in this single declaration is built only from string literals and the private
     * final bases above, so each is a compile-time constant folded into one string; classes that
     * read them hold that folded value. RadiologyValidateData ends in "?patient_id=", so callers
     * append the patient id themselves, as in RadiologyValidateData + id, which yields
     * ".../DASH_API/ValidateData?patient_id=" followed by that id.
     */
    public static final String
            GetVersionInfo = CHECK_URL + "APISettings/GetVersionInfo",
            GenerateTokenForMeal = BASE_URL_MEAL + "company/api/v1/generateToken",
            CheckUser = BASE_URL_MEAL + "company/api/v1/users/checkUser",
            GetCalenderDetails = BASE_URL_MEAL + "company/api/v1/package/calenderDetails",
            GetSubscriptionDetailsByOrder = BASE_URL_MEAL + "company/api/v1/package/subscriptionDetailsByOrder",
            UpdatePaymentRequest = BASE_URL_MEAL + "company/api/v1/package/updatePaymentRequest",
            GetMealsListByDate = BASE_URL_MEAL + "company/api/v1/meal/getMealsListByDate",
            SetMeals = BASE_URL_MEAL + "company/api/v1/meal/setMeals",
            AddCustomerPackage = BASE_URL_MEAL + "company/api/v1/package/addCustomerPackage",
            GetSubscriptionDetails = BASE_URL_MEAL + "company/api/v1/package/subscriptionDetails",
            GetAvailableGovernments = PHARMACY_BASE_URL + "Orders/GetAvailableGovernments",
            GetAreasByGovernments = PHARMACY_BASE_URL + "Orders/GetAreasByGovernments",
            GetAvailableDeliveryPeriod = PHARMACY_BASE_URL + "Orders/GetAvailableDeliveryPeriod",
            GetAvailablePaymentMethods = PHARMACY_BASE_URL + "Orders/GetAvailablePaymentMethods",
            GetAvailablePharmacyServices = PHARMACY_BASE_URL + "PharmacyServices/GetAvailablePharmacyServices",
            SubmitOrder = PHARMACY_BASE_URL + "Orders/SubmitOrder",
            GetPharmacyOrderDetails = PHARMACY_BASE_URL + "Orders/GetOrderDetails",
            GetPharmacyOrderLocation = PHARMACY_BASE_URL + "Orders/GetOrderLocation",
            UploadImage = PHARMACY_BASE_URL + "Orders/UploadImage",
            GetPatientPharmacyOrders = PHARMACY_BASE_URL + "Orders/GetPatientOrders",
            PharmacyLogin = PHARMACY_BASE_URL + "APIUsersControl/Login",
            OnArrival = WALK_IN_BASE_URL + "OnArrival",
            QueueStatus = WALK_IN_BASE_URL + "QueueStatus",
            ReserveTicketWalkIn = WALK_IN_BASE_URL + "ReserveTicket",
            RadiologyValidateData = RADIOLOGY_URL + "ValidateData?patient_id=";

    /*****************************************   Dash URLS   ******************************************/
    public static String BASE_URL = Splash.WHICH_URL;
    /**
     * BASE_URL above and BASE_images are plain non-final statics, copied from Splash once, during
     * class initialization; assigning a new value to either later changes only that field, not the
     * final endpoints below, which already hold the earlier base.
     */
    public static String BASE_images = Splash.WHICH_IMAGES;
    /**
     * Because BASE_URL is not final, these Dash endpoints are not compile-time constants and are
     * computed at runtime, in declaration order, right after BASE_URL is set. If BASE_URL is null
     * at that point, Java string concatenation produces "nullDash/SignIn" instead of throwing, so
     * a missing base shows up only as failing requests.
     */
    public static final String LOGIN = BASE_URL + "Dash/SignIn";

    /**
     * Every address in this group is BASE_URL plus a path under "Dash/", so one base change moves
     * them all together while the five fixed services above stay where they are.
     */
    public static final String UpdatePatientEmail= BASE_URL+ "Dash/UpdatePatientEmail";


    public static final String LOGOUT = BASE_URL + "Dash/LogOut";
    public static final String GetTutorialsContent = BASE_URL + "Dash/GetTutorialsContent";
    public static final String GetAllServices = BASE_URL + "Dash/GetAllServices";
    public static final String GetRequestsCategories = BASE_URL + "Dash/GetRequestsCategories";
    public static final String GetAllOffers = BASE_URL + "Dash/GetAllOffers";
    public static final String GetAllRooms = BASE_URL + "Dash/GetAllRooms";
    public static final String GetRoomById = BASE_URL + "Dash/GetRoomById";
    public static final String RoomRequest = BASE_URL + "Dash/RoomRequest";
    public static final String SetNotificationSeen = BASE_URL + "Dash/SetNotificationSeen";
    public static final String AmbulanceRequest = BASE_URL + "Dash/AmbulanceRequest";
    public static final String GetGatewaies = BASE_URL + "Dash/GetGatewaies";
    public static final String FindRequestByTicketNumber = BASE_URL + "Dash/FindRequestByTicketNumber";
    public static final String RequestVehicle = BASE_URL + "Dash/RequestVehicle";
    public static final String TrackingByTicketNumber = BASE_URL + "Dash/TrackingByTicketNumber";
    public static final String GetMyNotifications = BASE_URL + "Dash/GetMyNotifications";
    public static final String GetAllDoctors = BASE_URL + "Dash/GetAllDoctors";
    public static final String UpdateDeviceID = BASE_URL + "Dash/UpdateDeviceID";
    public static final String GetMyFavourites = BASE_URL + "Dash/GetMyFavourites";
    public static final String GetDoctorByDoctorID = BASE_URL + "Dash/GetDoctorByDoctorID";
    public static final String GetDoctorByID = BASE_URL + "Dash/GetDoctorByID";
    public static final String AddToFavourite = BASE_URL + "Dash/AddToFavourite";
    public static final String RemoveFromFavourite = BASE_URL + "Dash/RemoveFromFavourite";
    public static final String GetDoctorTimeslot = BASE_URL + "Dash/GetDoctorTimeslot";
    public static final String GetNextAvailableDate = BASE_URL + "Dash/GetNextAvailableDate";
    public static final String GetGeneralSettings = BASE_URL + "Dash/GetGeneralSettings";
    public static final String GetAmbulanceRequestsByPatientNo = BASE_URL + "Dash/GetAmbulanceRequestsByPatientNo";
    public static final String GetAmbulanceRequestDetails = BASE_URL + "Dash/GetAmbulanceRequestDetails";
    /**
     * The path is sent exactly as spelled here, "GeneratPaymentLinkOfAmbulanceRequest", and the
     * other payment-link paths in this group share that spelling.
     */
    public static final String GeneratPaymentLinkOfAmbulanceRequest = BASE_URL + "Dash/GeneratPaymentLinkOfAmbulanceRequest";
    public static final String SubmitAppointment = BASE_URL + "Dash/SubmitAppointment";
    public static final String GetPaymentStatus = BASE_URL + "Dash/GetPaymentStatus";
    public static final String GetAllNationalities = BASE_URL + "Dash/GetAllNationalities";
    public static final String GetGenders = BASE_URL + "Dash/GetGenders";
    public static final String EditEmail = BASE_URL + "Dash/EditEmail";
    public static final String EditPassword = BASE_URL + "Dash/EditPassword";
    public static final String SetNewPassword = BASE_URL + "Dash/SetNewPassword";
    public static final String GetPatientProfile = BASE_URL + "Dash/GetPatientProfile";
    public static final String GetDocumentTypes = BASE_URL + "Dash/GetDocumentTypes";
    public static final String GetFeedbackTypes = BASE_URL + "Dash/GetFeedbackTypes";
    public static final String GetContentByScreenID = BASE_URL + "Dash/GetContentByScreenID";
    public static final String SetNotification = BASE_URL + "Dash/SetNotification";
    public static final String Inquiry = BASE_URL + "Dash/Inquiry";
    public static final String CancelAppointment = BASE_URL + "Dash/CancelAppointment";
    public static final String GetPatientAppointments = BASE_URL + "Dash/GetPatientAppointments";
    public static final String GetRelativeAppointments = BASE_URL + "Dash/GetRelativeAppointments";
    public static final String GetPatientAppointmentDetails = BASE_URL + "Dash/GetPatientAppointmentDetails";
    public static final String ShowUserName = BASE_URL + "Dash/ShowUserName";
    public static final String ForgotPasswordByCivilId = BASE_URL + "Dash/ForgotPasswordByCivilId";
    /**
     * Both Sehaty Online entries go through the same Dash base as the normal sign-in, not through
     * a separate service address.
     */
    public static final String LoginUsingSehatyOnline = BASE_URL + "Dash/LoginUsingSehatyOnline";
    public static final String GetSehatyOnlineInformation = BASE_URL + "Dash/GetSehatyOnlineInformation";
    public static final String Register = BASE_URL + "Dash/Register";
    public static final String GetAllDepartments = BASE_URL + "Dash/GetAllDepartments";
    public static final String GetAllDoctorsByDepartment = BASE_URL + "Dash/GetAllDoctorsByDepartment";
    public static final String FindRequestByCypherCode = BASE_URL + "Dash/FindRequestByCypherCode";
    public static final String GetFAQ = BASE_URL + "Dash/GetFAQ";
    public static final String UpdateProfile = BASE_URL + "Dash/UpdateProfile";
    public static final String ForgotPassword = BASE_URL + "Dash/ForgotPassword";
    public static final String VerifyVerificationCode = BASE_URL + "Dash/VerifyVerificationCode";
    public static final String GetPatientInformationByDash = BASE_URL + "Dash/GetPatientInformationByDash";

    /**
     * Home care requests, their time intervals and document tracking share the Dash base like the
     * rest of this group.
     */
    public static final String HomeCareRequest = BASE_URL + "Dash/HomeCareRequest";
    public static final String GetHomeCareTimeInterval = BASE_URL + "Dash/GetHomeCareTimeInterval";
    public static final String DocumentTracker = BASE_URL + "Dash/DocumentTracker";

    public static final String GetFormDetails = BASE_URL + "Dash/GetFormDetails";
    public static final String GetAppointmentsWebLink = BASE_URL + "Dash/GetAppointmentsWebLink";
    public static final String SubmitForm = BASE_URL + "Dash/SubmitForm";
    public static final String GetLocation = BASE_URL + "Dash/GetLocation";
    public static final String ViewInvoice = BASE_URL + "Dash/ViewInvoice";
    public static final String GetDriverRequestID = BASE_URL + "Dash/GetDriverRequestID";
    public static final String GetSocialMediaLinks = BASE_URL + "Dash/GetSocialMediaLinks";
    public static final String CancelAmbulanceRequestByUser = BASE_URL + "Dash/CancelAmbulanceRequestByUser";
    public static final String DeleteMyNotifications = BASE_URL + "Dash/DeleteMyNotifications";
    public static final String GetLastSevenDaysVisits = BASE_URL + "Dash/GetLastSevenDaysVisits";
    public static final String GetSickLeaveTypeByTreatmentID = BASE_URL + "Dash/GetSickLeaveTypeByTreatmentID";
    public static final String GetAllSickLeaveWorkPlaces = BASE_URL + "Dash/GetAllSickLeaveWorkPlaces";
    /**
     * The path carries the spelling "SubmiteSickLeaveRequest" exactly as written; a search by path
     * must use that spelling.
     */
    public static final String SubmiteSickLeaveRequest = BASE_URL + "Dash/SubmiteSickLeaveRequest";
    public static final String GetSickLeaveRequestsByPatientNo = BASE_URL + "Dash/GetSickLeaveRequestsByPatientNo";
    public static final String GeneratPaymentLinkOfSickLeaveRequest = BASE_URL + "Dash/GeneratPaymentLinkOfSickLeaveRequest";
    public static final String GetSickLeaveDetails = BASE_URL + "Dash/GetSickLeaveDetails";
    public static final String GetSickLeavePDF = BASE_URL + "Dash/GetSickLeavePDF";
    public static final String SendPatientComplain = BASE_URL + "Dash/SendPatientComplain";
    /**
     * This upload goes to the Dash base, while UploadImage above goes to the pharmacy base, so the
     * two uploads reach different services.
     */
    public static final String UploadFile = BASE_URL + "Dash/UploadFile";
    public static final String GetMyAmbulanceRequests = BASE_URL + "Dash/GetMyAmbulanceRequests";
    public static final String UpdateLocation = BASE_URL + "Dash/UpdateLocation";
    /**
     * The ride steps start, picked up, cancel and deliver are four separate addresses; nothing in
     * this class orders or links the calls.
     */
    public static final String StartRide = BASE_URL + "Dash/StartRide";
    public static final String PickedUpRide = BASE_URL + "Dash/PickedUpRide";
    public static final String CancelRide = BASE_URL + "Dash/CancelRide";
    public static final String DeliverRide = BASE_URL + "Dash/DeliverRide";
    public static final String GetAmbulanceDriverRequestStatus = BASE_URL + "Dash/GetAmbulanceDriverRequestStatus";
    public static final String GetAdmissionRequestsByPatientNo = BASE_URL + "Dash/GetAdmissionRequestsByPatientNo";
    public static final String GetAdmissionRequestsByRequestID = BASE_URL + "Dash/GetAdmissionRequestsByRequestID";
    public static final String GetAvailableRooms = BASE_URL + "Dash/GetAvailableRooms";
    public static final String GetRoomBySAPID = BASE_URL + "Dash/GetRoomBySAPID";
    public static final String GetAdmissionPDF = BASE_URL + "Dash/GetAdmissionPDF";
    public static final String SelfCheckInAdmissionRequest = BASE_URL + "Dash/SelfCheckInAdmissionRequest";
    /**
     * The field name and the path differ: this address ends in "Dash/RequestUpgrade", so a search
     * for the path will not find the name AdmissionRequestUpgrade.
     */
    public static final String AdmissionRequestUpgrade = BASE_URL + "Dash/RequestUpgrade";
    public static final String CancelAdmissionRequests = BASE_URL + "Dash/CancelAdmissionRequests";
    public static final String GetAdmissionServices = BASE_URL + "Dash/GetAdmissionServices";
    public static final String GetPhilipsURL = BASE_URL + "Dash/GetPhilipsURL";
    /**
     * Walk-in entries from here down use the Dash base, while OnArrival, QueueStatus and
     * ReserveTicketWalkIn above use the separate walk-in base; each group follows its own base.
     */
    public static final String GetWalkInSecretKey = BASE_URL + "Dash/GetWalkInSecretKey";
    public static final String GetDoctorFees = BASE_URL + "Dash/GetDoctorFees";
    /**
     * The field is spelled "Generate" but the path is "GeneratPaymentLinkForWalkIn", and the
     * request carries the path spelling.
     */
    public static final String GeneratePaymentLinkForWalkIn = BASE_URL + "Dash/GeneratPaymentLinkForWalkIn";
    public static final String GetWalkInDetails = BASE_URL + "Dash/GetWalkInDetails";
    public static final String WalkInPatienArrived = BASE_URL + "Dash/WalkInPatienArrived";
    public static final String UpdateWalkInDetails = BASE_URL + "Dash/UpdateWalkInDetails";


    /**
     * Diet package prices and their payment link go through the Dash base, while the meal
     * subscription and meal selection addresses above use the separate meal base.
     */
    public static final String GetDietPackagePrices = BASE_URL + "Dash/GetDietPackagePrices";
    /**
     * As with the other payment-link entries, the field says "Generate" while the path keeps
     * "GeneratPaymentLinkOfDietPackage".
     */
    public static final String GeneratePaymentLinkOfDietPackage = BASE_URL + "Dash/GeneratPaymentLinkOfDietPackage";

}
