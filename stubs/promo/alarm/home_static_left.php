{
 "data": [
  {
   "app_name": "Flash Light",
   "package_name": "com.example.flashlight",
   "app_icon": "http://127.0.0.1:8000/alarm/icons/flashlight.png"
  },
  {
   "app_name": "Anti Theft Alarm",
   "package_name": "com.soldetec.antitheftalarm",
   "app_icon": "http://127.0.0.1:8000/alarm/icons/alarm.png"
  },
  {
   "app_name": "Battery Saver",
   "package_name": "com.example.batterysaver",
   "app_icon": "http://127.0.0.1:8000/alarm/icons/battery.png"
  }
 ]
}
