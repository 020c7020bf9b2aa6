{
 "data": [
  {
   "app_name": "Call Blocker",
   "package_name": "com.example.callblocker",
   "app_icon": "http://127.0.0.1:8000/alarm/icons/callblocker.png"
  },
  {
   "app_name": "Photo Vault",
   "package_name": "com.example.photovault",
   "app_icon": "http://127.0.0.1:8000/alarm/icons/vault.png"
  },
  {
   "app_name": "Anti Theft Alarm",
   "package_name": "com.soldetec.antitheftalarm",
   "app_icon": "http://127.0.0.1:8000/alarm/icons/alarm.png"
  }
 ]
}
