/*
 * Declares a fixed set of event names ending in _iOS, covering app opening, login and sign-up
 * errors, bot opening, creation, editing and deletion, and exchange linking.
 */
package com.draritec.data.util

/**
 * Reordering the constants changes each one's ordinal.
 */
enum class ios{
    App_Open_iOS,
    Login_Error_iOS,
    Sign_Up_iOS,
    Sign_Up_Error_iOS,
    Skip_Start_Trading_iOS,
    Passcode_Enabled_Onboarding_iOS,
    Dca_Bot_Opened_iOS,
    Grid_Bot_Opened_iOS,
    Future_Bot_Opened_iOS,
    Bot_Opened_iOS,
    First_Bot_Created_iOS,
    Dca_Bot_Created_iOS,
    Grid_Bot_Created_iOS,
    Future_Bot_Created_iOS,
    Bot_Created_iOS,
    Dca_Bot_Creation_iOS,
    Grid_Bot_Creation_iOS,
    Future_Bot_Creation_iOS,
    Bot_Creation_iOS,
    Exchange_Linked_iOS,
    Create_Access_Point_iOS,
    Delete_Bot_iOS,
    Edit_Bot_iOS,
    Rate_As_iOS
}
